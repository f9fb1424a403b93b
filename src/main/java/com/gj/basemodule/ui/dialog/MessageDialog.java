package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.basemodule.resources.R;

/**
 * 提示信息对话框：一段文字，可选的确定按钮；点击按钮关闭对话框后回调
 */
public class MessageDialog extends Dialog {

    private MessageDialog(Builder builder) {
        super(builder.context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_message);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        TextView messageView = findViewById(R.id.tv_text);
        messageView.setText(builder.message);
        messageView.setGravity(builder.gravity);

        if (!TextUtils.isEmpty(builder.positiveText)) {
            Button positiveButton = findViewById(R.id.btn_positive);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setOnClickListener(v -> {
                dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private int gravity = android.view.Gravity.CENTER;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 文字的对齐方式，默认居中
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId) {
            return setPositiveButton(textId, null);
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialog build() {
            return new MessageDialog(this);
        }

        public MessageDialog create() {
            return build();
        }
    }
}
