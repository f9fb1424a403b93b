package com.lormedex.calridex.common;

import android.app.Activity;

import com.gj.rong.activity.RongConversationActivity;

/**
 * 专属客服（partner，UserInfoConfig.beautyId）：客服就是 IM 里的一个用户，打开客服即打开与其的单聊
 */
public class PartnerServiceManager {
    public static final PartnerServiceManager instance = new PartnerServiceManager();

    public void openChat(Activity activity, String partnerId, String nickname, String sex, String mobile) {
        RongConversationActivity.start(activity, partnerId, nickname, null, false);
    }
}
