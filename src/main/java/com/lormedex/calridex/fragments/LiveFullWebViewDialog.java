package com.lormedex.calridex.fragments;

import android.view.ViewGroup;

import com.zenlemex.chatapp.dialog.LiveHalfWebViewDialog;

/**
 * 全屏的 H5 弹窗（如首页每日签到页）：LiveHalfWebViewDialog 占满屏幕
 */
public class LiveFullWebViewDialog extends LiveHalfWebViewDialog {

    public static LiveFullWebViewDialog newInstance(String url, int payType) {
        LiveFullWebViewDialog fragment = new LiveFullWebViewDialog();
        fragment.setArguments(LiveHalfWebViewDialog.newInstance(url, false, payType).getArguments());
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
