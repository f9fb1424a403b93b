package com.lormedex.calridex.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lormedex.calridex.R;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallbacks;
import com.zenlemex.chatapp.common.jsbridge.UrlFragment;

/**
 * 全屏的 H5 弹窗（如首页每日签到页）：页面是 UrlFragment，页面的回调交给 {@link #setJsCallback}
 */
public class LiveFullWebViewDialog extends DialogFragment {
    private JsBridgeCallbacks jsCallback;
    private DialogInterface.OnDismissListener dismissListener;

    public static LiveFullWebViewDialog newInstance(String url, int payType) {
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putInt("extra_pay_type", payType);
        LiveFullWebViewDialog fragment = new LiveFullWebViewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setJsCallback(JsBridgeCallbacks callback) {
        jsCallback = callback;
        UrlFragment fragment = isAdded() ? (UrlFragment) getChildFragmentManager().findFragmentById(R.id.containerUrl) : null;
        if (fragment != null) {
            fragment.setCallback(callback);
        }
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        UrlFragment fragment = UrlFragment.newInstance(arguments.getString("extra_url"), arguments.getInt("extra_pay_type"), false);
        fragment.setCallback(jsCallback);
        FragmentUtils.addFragment(getChildFragmentManager(), fragment, R.id.containerUrl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_activity, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
