package com.sdk.xmwebviewsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.xmwebviewsdk.R;

/**
 * 申请权限时显示在屏幕顶部的权限用途说明（系统权限框出现期间显示）
 */
public class PermissionTopRemarkDialog extends Dialog {

    private final String title;
    private final String content;

    public PermissionTopRemarkDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.HollyCrm_NoTitleDialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_top_remark);
        ((TextView) findViewById(R.id.tv_title_PermissionTopRemarkDialog)).setText(title);
        ((TextView) findViewById(R.id.tv_content_PermissionTopRemarkDialog)).setText(content);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
