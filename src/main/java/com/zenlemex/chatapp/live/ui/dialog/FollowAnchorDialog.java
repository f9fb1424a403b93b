/*
 * Shows a two-button dialog from a layout set in onCreate and reports which button was pressed to
 * one DialogInterface listener, closing the dialog first.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.gj.basemodule.ui.dialog.BaseCustomDialog;
import com.yanzhenjie.album.R;

public class FollowAnchorDialog extends BaseCustomDialog {

    private Button nextTimeButton;
    private Button followButton;
    /**
     * Read at click time, so it may be set before or after the dialog is shown; when null the
     * buttons only close the dialog.
     */
    private DialogInterface.OnClickListener clickListener;

    public FollowAnchorDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up here, so they exist only once the dialog has been created, not
        // right after construction.
        setContentView(com.SHtianjai3v9jydjpl.bfsapp.R.layout.dialog_follow_anchor);
        nextTimeButton = (Button) findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.btn_next_time);
        followButton = (Button) findViewById(com.lormedex.calridex.R.id.btn_follow);
        nextTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the callback; the next-time button reports BUTTON_NEGATIVE
                // while the follow button reports BUTTON_POSITIVE.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(FollowAnchorDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(FollowAnchorDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }
}
