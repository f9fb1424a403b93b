package com.zenlemex.chatapp.common;

import android.app.Activity;
import android.content.Context;

import com.gj.basemodule.listener.RewardDialogCallback;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.model.RewardResultBean;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.websocket.service.SocketManager;
import com.zenlemex.chatapp.activity.SimpleUrlActivity;

/**
 * 聊天主模块对 {@link ChatNormalService} 的实现（ARouter 按接口取到）
 */
@Route(path = "/chat/ChatNormalService")
public class ChatNormalServiceImpl implements ChatNormalService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openWebPage(Context context, String url, boolean isLive) {
        SimpleUrlActivity.start(context, url);
    }

    @Override
    public void startWebActivity(Context context, String url, boolean isLive) {
        SimpleUrlActivity.start(context, url);
    }

    @Override
    public boolean isCalling() {
        return SocketManager.getInstance().isCallShowing();
    }

    @Override
    public void showRedEnvelope(Activity activity, String taskIds, List<?> rewardList, RewardDialogCallback callback) {
        showRewardDialog(activity, taskIds, activity.getString(R.string.reward_red_envelope_content, rewardList.size()), callback);
    }

    @Override
    public void showRewardEnvelope(Activity activity, String taskIds, RewardDialogCallback callback) {
        showRewardDialog(activity, taskIds, activity.getString(R.string.reward_envelope_content), callback);
    }

    /**
     * 领奖弹窗：「领取」调用 UserRepository.takeReward，点「取消」回调 onClose，消失时回调 onDismiss
     */
    private void showRewardDialog(Activity activity, String taskIds, String message, RewardDialogCallback callback) {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle(R.string.reward_envelope_title)
                .setMessage(message)
                .setNegativeText(activity.getString(R.string.cancel))
                .setOnNegativeClickListener(v -> callback.onClose())
                .setPositiveText(activity.getString(R.string.reward_take))
                .setOnPositiveClickListener(v -> UserRepository.getInstance().takeReward(taskIds)
                        .subscribe(new ResponseObserver<RewardResultBean>() {
                            @Override
                            public void onNext(RewardResultBean result) {
                                AppUtils.showTextToast(activity.getString(R.string.reward_taken, result.mf_coin));
                            }
                        }))
                .build();
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.show();
        callback.onShow(dialog);
    }
}
