package cn.lormedex.calridex.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basemodule.resources.R;

/**
 * 错误弹窗
 */
public class ErrorDialog extends BaseDialog implements View.OnClickListener {

    private String errorMessage;
    private TextView messageView;
    private ImageView closeButton;

    public ErrorDialog(Context context, String errorMessage) {
        super(context, R.layout.dialog_error);
        this.errorMessage = errorMessage;
        init();
    }

    /**
     * 构造函数，使用指定的布局
     */
    public ErrorDialog(Context context, int layoutResID, String errorMessage) {
        super(context, layoutResID);
        this.errorMessage = errorMessage;
        init();
    }

    private void init() {
        findViews();
        bindListeners();

        showError();
    }

    private void findViews() {
        messageView = (TextView) contentView.findViewById(R.id.tv_error);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_error_close);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    public void showError() {
        messageView.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_error_close) {
            dialog.dismiss();
        }
    }
}
