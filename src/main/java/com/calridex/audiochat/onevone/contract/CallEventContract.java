package com.calridex.audiochat.onevone.contract;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/calridex/audiochat/onevone/c/c;", "", "a", "b", "audiochat_release"}, k = 1, mv = {1, 4, 0})
public interface CallEventContract {

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J!\u0010\b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0007\u001a\u0004\u0018\u00010\u0002H&\u00a2\u0006\u0004\b\b\u0010\tJ!\u0010\n\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0007\u001a\u0004\u0018\u00010\u0002H&\u00a2\u0006\u0004\b\n\u0010\t\u00a8\u0006\u000b", d2 = {"com/calridex/audiochat/onevone/c/c$a", "Lcom/gj/basemodule/base/f;", "", "uid", "Lkotlin/w1;", "Z", "(Ljava/lang/String;)V", "extra", "b", "(Ljava/lang/String;Ljava/lang/String;)V", "p", "audiochat_release"}, k = 1, mv = {1, 4, 0})
    public interface CallUserListener extends Startable {

        void onUserJoined(@NotNull String uid);

        void onUserMessage(@NotNull String uid, @Nullable String extra);

        void onUserUpdate(@NotNull String uid, @Nullable String extra);

    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\t\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0007\u0010\u0006J\u000f\u0010\b\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\n\u0010\tJ\u0017\u0010\f\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\f\u0010\u0006\u00a8\u0006\r", d2 = {"com/calridex/audiochat/onevone/c/c$b", "Lcom/gj/basemodule/base/e;", "", "uid", "Lkotlin/w1;", "Q", "(Ljava/lang/String;)V", "B2", "Q2", "()V", "j", "msg", "H1", "audiochat_release"}, k = 1, mv = {1, 4, 0})
    public interface CallRequestListener extends LifecycleProvider {
        void onUserAccepted(@NotNull String uid);

        void onUserBlocked(@NotNull String uid);

        void onCallHungUp();

        void onCallTimeout();

        void onErrorMessage(@NotNull String msg);

    }

}
