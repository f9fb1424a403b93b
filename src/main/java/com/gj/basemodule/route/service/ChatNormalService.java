package com.gj.basemodule.route.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.gj.basemodule.listener.RewardDialogCallback;

import java.util.List;

/**
 * 聊天主模块对外提供的服务（ARouter 按接口取实现）：打开 H5 页面、是否在通话中
 */
public interface ChatNormalService extends IProvider {

    /**
     * 打开 H5 页面
     *
     * @param isLive 是否直播相关页面
     */
    void openWebPage(Context context, String url, boolean isLive);

    /**
     * 打开 H5 页面（全屏 Activity）
     */
    void startWebActivity(Context context, String url, boolean isLive);

    /**
     * 当前是否在 1v1 通话中
     */
    boolean isCalling();

    /**
     * 红包弹窗：展示待领取的任务奖励 rewardList，点「领取」领取 taskIds 对应的奖励
     */
    void showRedEnvelope(Activity activity, String taskIds, List<?> rewardList, RewardDialogCallback callback);

    /**
     * 奖励弹窗：领取 taskIds 对应的奖励
     */
    void showRewardEnvelope(Activity activity, String taskIds, RewardDialogCallback callback);
}
