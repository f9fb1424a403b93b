package com.calridex.audiochat.onevone.contract;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 拨打电话（呼出等待接听）：页面与 {@link com.calridex.audiochat.onevone.presenter.CallUpPresenter}
 */
public interface CallUpContract {

    interface CallUpView extends LifecycleProvider {
        /**
         * 呼叫失败的提示
         */
        void showError(String msg);

        /**
         * 呼出等待超时无应答
         */
        void onTimeout();
    }

    interface CallUpListener extends Startable {
        /**
         * 开始响铃（开始等待超时计时）
         */
        void onRingingStarted(@NotNull String uid);

        /**
         * 取消呼叫，extra 为原因（如 "timeout"）
         */
        void refusePhone(@NotNull String uid, @Nullable String extra);

        void onDestroy();
    }
}
