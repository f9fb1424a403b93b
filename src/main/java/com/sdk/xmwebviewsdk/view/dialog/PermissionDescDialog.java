/*
 * Shows a permission explanation with a content text, a description and cancel and confirm
 * buttons, styled with HollyCrm_NoTitleDialog. It reuses the confirm-dialog listener: cancel calls
 * onLeftClick and confirm calls onRightClick, each with this dialog. The views are filled in
 * onCreate once dialog_permission_desc is set. Neither button dismisses the dialog by itself.
 */
package com.sdk.xmwebviewsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.xmwebviewsdk.R;
import com.sdk.xmwebviewsdk.interf.OnComfirmDialogClickListener;

public class PermissionDescDialog extends Dialog {

    private String content;
    private String desc;
    private OnComfirmDialogClickListener listener;

    public PermissionDescDialog(@NonNull Context context
            , String content
            , String desc
            , OnComfirmDialogClickListener listener) {
        super(context, R.style.HollyCrm_NoTitleDialog);
        this.content = content;
        this.desc = desc;
        this.listener = listener;
    }

    private void initView(){
        TextView tv_content = findViewById(R.id.tv_content_PermissionDescDialog);
        TextView tv_desc = findViewById(R.id.tv_desc_PermissionDescDialog);
        TextView bt_cancel = findViewById(R.id.bt_cancel_PermissionDescDialog);
        TextView bt_comfirm = findViewById(R.id.bt_comfirm_PermissionDescDialog);

        tv_content.setText(content);
        tv_desc.setText(desc);

        // Cancel is reported as the left click, so listeners shared with ComfirmDialog treat it
        // like that dialog's left button.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onLeftClick(PermissionDescDialog.this);
                }
            }
        });

        bt_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRightClick(PermissionDescDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or findViewById cannot find the views it fills.
        setContentView(R.layout.dialog_permission_desc);
        initView();
    }
}
