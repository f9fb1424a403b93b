/*
 * Shows an error message in a layout handled by BaseDialog, either the default one or a
 * caller-given layout with the same view ids, and closes when its close icon is tapped.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lormedex.calridex.ui.dialog.BaseDialog;

import com.lormedex.calridex.R;

public class LiveBeginErrorDialog extends BaseDialog implements View.OnClickListener {
    private TextView messageText;
    private ImageView closeButton;

    private String errorMessage;

    public LiveBeginErrorDialog(Context context, String errorMessage) {
        super(context, R.layout.dialog_live_begin_error);
        this.errorMessage = errorMessage;
        setup();
    }

    public LiveBeginErrorDialog(Context context, int layoutId, String errorMessage) {
        super(context, layoutId);
        this.errorMessage = errorMessage;
        setup();
    }

    /**
     * Views must be bound first, because attaching the listener and setting the text both use the
     * bound fields.
     */
    private void setup() {
        bindViews();
        setListeners();
        updateMessage();
    }

    private void bindViews() {
        messageText = (TextView) contentView.findViewById(R.id.dialog_tv_msg);
        closeButton = (ImageView) contentView.findViewById(R.id.dialog_btn_close);
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
    }

    /**
     * Re-applies the message given to the constructor, since errorMessage has no setter.
     */
    public void updateMessage() {
        messageText.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, and it dismisses the dialog field held by BaseDialog.
        if (v.getId() == R.id.dialog_btn_close) {
            dialog.dismiss();
        }
    }
}
