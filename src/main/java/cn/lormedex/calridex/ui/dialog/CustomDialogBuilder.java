package cn.lormedex.calridex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basemodule.resources.R;

/**
 * 对话框，采用自定义样式
 */
public class CustomDialogBuilder {
    private Context context;
    private View contentView;
    private TextView titleView;
    private ImageView iconView;
    private Button positiveButton;
    private Button negativeButton;
    private Dialog dialog;
    private boolean hasCustomContent;

    public CustomDialogBuilder(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_custom, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_text);
        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
        negativeButton = (Button) contentView.findViewById(R.id.btn_negative);

        dialog = new Dialog(context, R.style.CommonDialogTheme);
    }

    /**
     * 给主体内容区添加自定义View
     */
    public CustomDialogBuilder addCustomView(int layoutResID, Context context) {
        View customTitleView = View.inflate(context, layoutResID, null);
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_custom_content);
        frameLayout.addView(customTitleView);
        hasCustomContent = true;
        return this;
    }

    public CustomDialogBuilder addCustomView(View customView) {
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_custom_content);
        frameLayout.addView(customView);
        hasCustomContent = true;
        return this;
    }
    /**
     * 设置图标
     */
    public CustomDialogBuilder setIcon(int iconId) {
        iconView.setImageResource(iconId);
        return this;
    }

    /**
     * 设置图标
     */
    public CustomDialogBuilder setIcon(Drawable iconDrawable) {
        iconView.setImageDrawable(iconDrawable);
        return this;
    }

    /**
     * 设置标题
     */
    public CustomDialogBuilder setTitle(int textId) {
        titleView.setText(textId);
        return this;
    }

    /**
     * 设置标题
     */
    public CustomDialogBuilder setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener clickListener) {
        negativeButton.setText(textId);
        negativeButton.setOnClickListener(new NegativeClickListener(clickListener));
        return this;
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new NegativeClickListener(clickListener));
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener clickListener) {
        positiveButton.setText(textId);
        positiveButton.setOnClickListener(new PositiveClickListener(clickListener));
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new PositiveClickListener(clickListener));
        return this;
    }

    public Dialog create() {
        if (!TextUtils.isEmpty(positiveButton.getText())) {
            positiveButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(negativeButton.getText())) {
            negativeButton.setVisibility(View.VISIBLE);
        }

        if (hasCustomContent) {
            contentView.findViewById(R.id.fl_custom_content).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.default_content).setVisibility(View.GONE);
        }

        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    private class PositiveClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public PositiveClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
            }
        }
    }

    private class NegativeClickListener implements  View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public NegativeClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
            }
        }
    }
}
