package com.zenlemex.chatapp.common.jsbridge;

import android.os.Bundle;

import com.gj.basemodule.base.WebFragment;

/**
 * H5 页面（全屏页 UrlActivity 与半屏弹窗 LiveHalfWebViewDialog 共用）：WebFragment 加上支付类型、是否直播间与页面回调
 */
public class UrlFragment extends WebFragment {
    public static final String EXTRA_PAY_TYPE = "extra_pay_type";
    public static final String EXTRA_IS_LIVE = "extra_is_live";

    private JsBridgeCallbacks callback;

    public static UrlFragment newInstance(String url, int payType, boolean isLive) {
        UrlFragment fragment = new UrlFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putInt(EXTRA_PAY_TYPE, payType);
        args.putBoolean(EXTRA_IS_LIVE, isLive);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(JsBridgeCallbacks callback) {
        this.callback = callback;
    }

    public JsBridgeCallbacks getCallback() {
        return callback;
    }
}
