package com.zenlemex.chatapp.common.jsbridge;

import com.gj.basemodule.danmu.ShareEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0010\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\t\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\t\u0010\nJ\u0017\u0010\f\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\f\u0010\nJ\u0017\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\rH&\u00a2\u0006\u0004\b\u000f\u0010\u0010J+\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00112\b\u0010\u0013\u001a\u0004\u0018\u00010\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\rH&\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u000f\u0010\u0017\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0017\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\rH&\u00a2\u0006\u0004\b\u0019\u0010\u0010J\u000f\u0010\u001a\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u001a\u0010\u0018J\u001f\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\r2\u0006\u0010\u0013\u001a\u00020\rH&\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u0017\u0010\u001d\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u001d\u0010\nJ\u000f\u0010\u001e\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u001e\u0010\u0018J\u0017\u0010 \u001a\u00020\u00042\u0006\u0010\u001f\u001a\u00020\rH&\u00a2\u0006\u0004\b \u0010\u0010\u00a8\u0006!", d2 = {"Lcom/zenlemex/chatapp/common/jsbridge/d;",
        "", "Lcom/gj/basemodule/danmu/ShareEntity;", "shareData", "Lkotlin/w1;", "e",
        "(Lcom/gj/basemodule/danmu/ShareEntity;)V", "", "diff", "c", "(I)V", "payType", "g", "", "coin", "refreshCoin",
        "(Ljava/lang/String;)V", "", "isSuccess", "url", "title", "d", "(ZLjava/lang/String;Ljava/lang/String;)V",
        "goBack", "()V", "a", "onShare", "changeMenuButton", "(Ljava/lang/String;Ljava/lang/String;)V", "f", "b", "uid",
        "greet", "chat_app_release"}, k = 1, mv = {1, 4, 0})
public interface JsBridgeCallbacks {
    void greet(@NotNull String uid);

    void refreshCoin(@NotNull String coin);

    void updateDiff(int diff);

    void share(@NotNull ShareEntity shareData);

    void onShareResult(boolean isSuccess, @Nullable String url, @Nullable String title);

    void startPay(int payType);

    void callJs(@NotNull String title);

    void changeMenuButton(@NotNull String title, @NotNull String url);

    void onShare();

    void setMenuStatus(int payType);

    void goBack();

    void reload();
}
