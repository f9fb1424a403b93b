package com.zenlemex.chatapp.live;

import android.app.Activity;

import com.gj.basemodule.observer.ResponseObserver;
import com.lormedex.calridex.android.util.AppRouter;
import com.lormedex.calridex.live.model.LiveState;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.ui.dialog.LiveBeginErrorDialog;
import com.zenlemex.login.LoginHelper;

/**
 * 交友模式下的直播入口：从「我的」页开播
 */
public class LiveChatHelper {
    public static final LiveChatHelper helper = new LiveChatHelper();

    /**
     * 已登录时问服务器能否开播：能则（申请相机、录音权限后）进入开播准备页，不能则说明原因
     */
    public void startLive(Activity activity) {
        if (activity == null || LoginHelper.needLogin(activity)) {
            return;
        }
        LiveRoomApi.getInstance().getLiveState().subscribe(new ResponseObserver<LiveState>() {
            @Override
            public void onNext(LiveState state) {
                if (state.canLive == LiveState.OK) {
                    AppRouter.openReadyToLive(activity, state, false, false, false);
                } else {
                    new LiveBeginErrorDialog(activity, state.reason).show();
                }
            }
        });
    }
}
