package com.zenlemex.login.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenlemex.login.R;

/**
 * 权限使用说明：同意隐私政策后展示一次，点“我知道了”后回调
 */
public class PermissionDetailDialog extends AlertDialog {

    public PermissionDetailDialog(Context context, DialogInterface.OnClickListener onConfirm) {
        super(context);
        setTitle(R.string.permission_detail_title);
        setMessage(context.getString(R.string.permission_detail_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.permission_detail_confirm), onConfirm);
    }
}
