package com.zenlemex.chatapp.common.jsbridge;

import com.gj.basemodule.danmu.ShareEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * H5 页面回调的基类：子类只处理背包刷新、返回、金币刷新、高度变化、页面结果和支付，其余回调默认不处理
 */
public abstract class BaseJsCallback implements JsBridgeCallbacks {

    public abstract void refreshBackpack(int payType);

    public abstract void onHeightChanged(int diff);

    public abstract void onPageResult(boolean isSuccess, String url, String title);

    public abstract void onPay(int payType);

    @Override
    public void updateDiff(int diff) {
        onHeightChanged(diff);
    }

    @Override
    public void onShareResult(boolean isSuccess, @Nullable String url, @Nullable String title) {
        onPageResult(isSuccess, url, title);
    }

    @Override
    public void startPay(int payType) {
        onPay(payType);
    }

    @Override
    public void setMenuStatus(int payType) {
        refreshBackpack(payType);
    }

    @Override
    public void greet(@NotNull String uid) {
    }

    @Override
    public void share(@NotNull ShareEntity shareData) {
    }

    @Override
    public void callJs(@NotNull String title) {
    }

    @Override
    public void changeMenuButton(@NotNull String title, @NotNull String url) {
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reload() {
    }
}
