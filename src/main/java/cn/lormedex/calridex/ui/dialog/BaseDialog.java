package cn.lormedex.calridex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.basemodule.resources.R;

/**
 * 包含contentView和dialog，负责初始化dialog并分发关闭事件
 */

public class BaseDialog {
    protected Context context;
    protected View contentView;

    protected Dialog dialog;
    protected DialogInterface.OnDismissListener onDismissListener;

    public BaseDialog(Context context, int layoutResId) {
        this.context = context.getApplicationContext();
        this.contentView = View.inflate(context, layoutResId, null);

        dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setOnDismissListener((dialogInterface -> dispatchDismiss(dialogInterface)));
    }

    public class DismissClickListener implements View.OnClickListener {

        private View.OnClickListener clickListener;
        public boolean dismissOnClick = true;

        public DismissClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null && dismissOnClick) {
                dialog.dismiss();
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }
    private void dispatchDismiss(DialogInterface dialogInterface) {
        if (null != onDismissListener) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public View findViewById(int resId) {
        return contentView.findViewById(resId);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setClickListener(int resId, final View.OnClickListener clickListener) {
        contentView.findViewById(resId).setOnClickListener(new DismissClickListener(clickListener));
    }

    public void setOnDismissListener2(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public Dialog show() {
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
}
