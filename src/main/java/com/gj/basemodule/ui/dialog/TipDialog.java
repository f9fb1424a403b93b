package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示弹窗：一段提示文字和“确定”按钮
 */
public class TipDialog {

    private final AlertDialog dialog;

    private TipDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipDialog build() {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                    .create();
            return new TipDialog(alertDialog);
        }
    }
}
