package cn.lormedex.calridex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.basemodule.resources.R;
import com.gj.basemodule.utils.lifecycle.LifecycleUtils;

import kotlin.Unit;

/**
 * 对话框，采用自定义样式
 */
public class DialogBuilder {
    private Context context;
    private View contentView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private Dialog dialog;

    public DialogBuilder(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_message, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_text);
        positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
        negativeButton = (Button) contentView.findViewById(R.id.btn_negative);

        dialog = new Dialog(context, R.style.CommonDialogTheme);
    }

    private Unit showDialog() {
        dialog.show();
        return null;
    }

    /**
     * 设置提示信息
     */
    public DialogBuilder setMessage(int messageId) {
        messageView.setText(messageId);
        return this;
    }

    /**
     * 设置提示信息
     */
    public DialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * 设置取消按钮点击事件
     */
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener clickListener) {
        return setNegativeButton(context.getString(textId), clickListener);
    }

    /**
     * 设置取消按钮点击事件
     */
    public DialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener clickListener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    /**
     * 设置确定按钮点击事件
     */
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener clickListener) {
        return setPositiveButton(context.getString(textId), clickListener);
    }

    /**
     * 设置确定按钮点击事件
     */
    public DialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener clickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    /**
     * 创建并显示对话框
     */
    public Dialog create() {
        if (!TextUtils.isEmpty(positiveButton.getText())) {
            positiveButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(negativeButton.getText())) {
            negativeButton.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(contentView);

        // 当context为activity时，检查是否在生命周期内，确定是否要显示
        if (context instanceof FragmentActivity) {
            LifecycleUtils.INSTANCE.launchWhenActive((FragmentActivity) context, new ShowDialogAction(this));
        } else if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return dialog;
    }

    // 调用方使用的名称
    public DialogBuilder setMessageText(CharSequence message) { return setMessage(message); }
    public Dialog show() { return create(); }

    public Unit showNow() {
        showDialog();
        return null;
    }
}
