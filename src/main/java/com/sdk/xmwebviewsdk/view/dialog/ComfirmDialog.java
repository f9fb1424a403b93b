/*
 * Shows a two-button confirm dialog with the HollyCrm_NoTitleDialog style. The constructor only
 * stores the texts and the listener. The views are looked up and filled in onCreate, after
 * dialog_comfirm is set as the content. Left and right taps call onLeftClick and onRightClick with
 * the dialog itself. Neither handler dismisses, so the listener decides when the dialog closes.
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

public class ComfirmDialog extends Dialog {

    private String title;
    private String content;
    private String leftButtonName;
    private String rightButtonName;
    private OnComfirmDialogClickListener listener;

    public ComfirmDialog(@NonNull Context context
            , String title
            , String content
            , String leftButtonName
            , String rightButtonName
            , OnComfirmDialogClickListener listener) {
        super(context, R.style.HollyCrm_NoTitleDialog);
        this.title = title;
        this.content = content;
        this.leftButtonName = leftButtonName;
        this.rightButtonName = rightButtonName;
        this.listener = listener;
    }

    /**
     * findViewById finds these ids only after the dialog_comfirm layout is set, which is why
     * onCreate calls this after setContentView.
     */
    private void initView(){
        TextView tv_title = findViewById(R.id.tv_title_ComfirmDialog);
        TextView tv_content = findViewById(R.id.tv_content_ComfirmDialog);
        TextView tv_leftButtonName = findViewById(R.id.tv_leftButton_ComfirmDialog);
        TextView tv_rightButtonName = findViewById(R.id.tv_rightButton_ComfirmDialog);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_leftButtonName.setText(leftButtonName);
        tv_rightButtonName.setText(rightButtonName);

        tv_leftButtonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, both buttons do nothing and the dialog stays open.
                if(listener != null){
                    listener.onLeftClick(ComfirmDialog.this);
                }
            }
        });

        tv_rightButtonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRightClick(ComfirmDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so the stored texts appear only then.
        setContentView(R.layout.dialog_comfirm);
        initView();
    }
}
