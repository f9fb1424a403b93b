package com.lormedex.calridex.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gj.basemodule.common.WebConstants;
import com.lormedex.calridex.common.cookie.CookieHelper;
import com.sdk.xmwebviewsdk.ui.XMSimpleWebViewActivity;

/**
 * 专属客服：小觅（Holly CRM）在线客服 H5 页面；用户的身份（partnerid 即 UserInfoConfig.beautyId、昵称、性别、手机）随地址带给客服系统，
 * 登录 Cookie 先同步到 WebView
 */
public class PartnerServiceManager {
    public static final PartnerServiceManager instance = new PartnerServiceManager();

    public void openChat(Activity activity, String partnerId, String nickname, String sex, String mobile) {
        CookieHelper.syncCookies();
        String url = Uri.parse(WebConstants.getFullWebMDomain(WebConstants.CUSTOMER_SERVICE)).buildUpon()
                .appendQueryParameter("partnerid", partnerId)
                .appendQueryParameter("nickname", nickname)
                .appendQueryParameter("sex", sex)
                .appendQueryParameter("mobile", mobile)
                .build().toString();
        Intent intent = new Intent(activity, XMSimpleWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", true);
        activity.startActivity(intent);
    }
}
