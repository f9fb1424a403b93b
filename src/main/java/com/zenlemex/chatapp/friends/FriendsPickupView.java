package com.zenlemex.chatapp.friends;

import com.gj.basemodule.base.MvpView;
import com.zenlemex.chatapp.friends.model.PickupResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Metadata;

@Metadata(
        mv = {1, 4, 0},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\b\n\u0002\b\u0007\bf\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u00028\u00000\u0002J3\u0010\f\u001a\u00020\u000b2\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\n\u001a\u00020\tH&\u00a2\u0006\u0004\b\f\u0010\rJ\u0017\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u0012\u001a\u00020\u000b2\u0006\u0010\u0011\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0012\u0010\u0010J\u0017\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0013\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0014\u0010\u0010J\u000f\u0010\u0015\u001a\u00020\u000bH&\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u000f\u0010\u0017\u001a\u00020\u000bH&\u00a2\u0006\u0004\b\u0017\u0010\u0016J!\u0010\u001a\u001a\u00020\u000b2\u0006\u0010\u0019\u001a\u00020\u00182\b\u0010\b\u001a\u0004\u0018\u00010\u0004H&\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u0017\u0010\u001d\u001a\u00020\u000b2\u0006\u0010\u001c\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u001d\u0010\u0010J\u000f\u0010\u001e\u001a\u00020\u000bH&\u00a2\u0006\u0004\b\u001e\u0010\u0016\u00a8\u0006\u001f"},
        d2 = {"Lcom/zenlemex/chatapp/friends/x1;", "T", "Lcom/gj/basemodule/base/g;", "", "", "ids", "", "Lcom/zenlemex/chatapp/friends/model/PickupResult$MessageBean;", "message", "", "totalCoin", "Lkotlin/w1;", "G", "([Ljava/lang/String;Ljava/util/List;J)V", "url", "b2", "(Ljava/lang/String;)V", "img", "c", "msg", "L0", "T1", "()V", "m", "", "code", "u2", "(ILjava/lang/String;)V", "id", "P0", "r", "chat_app_release"}
)
public interface FriendsPickupView<T> extends MvpView<T> {
    void onPickupSuccess(@NotNull String[] ids, @NotNull List<PickupResult.MessageBean> message, long totalCoin);

    void onShowMessage(@NotNull String msg);

    void onRemoveSuccess(@NotNull String id);

    void onRefreshComplete();

    void onVideoUrl(@NotNull String url);

    void onImage(@NotNull String img);

    void onLoadComplete();

    void onLoadFinished();

    void onFail(int code, @Nullable String message);
}
