package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.basemodule.resources.R;

/**
 * 通用对话框：标题、消息、左（取消）右（确定）两个按钮，或整块自定义内容。
 * 由 {@link Builder} 创建；点击按钮先关闭对话框，再回调监听。
 */
public class CommonDialog extends Dialog {

    /** {@link Builder#setTheme(int)}：左侧（取消）按钮用警示色，如“删除” */
    public static final int THEME_NEGATIVE_ALERT = 1;

    private final Builder builder;

    private CommonDialog(Builder builder) {
        super(builder.context, R.style.CommonDialogTheme);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setContentView(createView());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private View createView() {
        Builder b = builder;
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common, null);
        TextView titleView = root.findViewById(R.id.common_dialog_title);
        ScrollView messageScroll = root.findViewById(R.id.common_dialog_message_scroll);
        TextView messageView = root.findViewById(R.id.common_dialog_message);
        FrameLayout contentFrame = root.findViewById(R.id.common_dialog_content);
        View buttonBar = root.findViewById(R.id.common_dialog_buttons);
        TextView negativeView = root.findViewById(R.id.common_dialog_negative);
        TextView positiveView = root.findViewById(R.id.common_dialog_positive);

        if (!TextUtils.isEmpty(b.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(b.title);
            if (b.titleTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleTextSize);
            }
        }

        if (b.contentView != null) {
            // 自定义内容：整块替换消息和按钮，关闭由内容自己处理
            messageScroll.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) b.contentView.getParent();
            if (parent != null) {
                parent.removeView(b.contentView);
            }
            contentFrame.setVisibility(View.VISIBLE);
            contentFrame.addView(b.contentView);
            if (TextUtils.isEmpty(b.title)) {
                root.setBackground(null);
            }
        } else {
            messageView.setText(b.message);
            messageView.setGravity(b.messageGravity);
            if (b.messageTextSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.messageTextSize);
            }
            if (TextUtils.isEmpty(b.message)) {
                messageScroll.setVisibility(View.GONE);
            }
            if (b.messageSpacing >= 0) {
                ((LinearLayout.LayoutParams) messageScroll.getLayoutParams()).bottomMargin = (int) dp(b.messageSpacing);
            }
            if (b.maxHeight > 0) {
                limitHeight(messageScroll, b.maxHeight);
            }
            if (b.positiveText != null) {
                positiveView.setText(b.positiveText);
            }
            if (b.negativeText != null) {
                negativeView.setText(b.negativeText);
            }
            if (b.theme == THEME_NEGATIVE_ALERT) {
                negativeView.setTextColor(getContext().getResources().getColor(R.color.common_dialog_alert));
            }
            if (b.singleButton) {
                negativeView.setVisibility(View.GONE);
                root.findViewById(R.id.common_dialog_button_divider).setVisibility(View.GONE);
            }
            positiveView.setOnClickListener(v -> onButtonClick(b.positiveListener, v));
            negativeView.setOnClickListener(v -> onButtonClick(b.negativeListener, v));
        }

        if (b.cornerRadius >= 0 && root.getBackground() != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(getContext().getResources().getColor(R.color.common_dialog_background));
            background.setCornerRadius(dp(b.cornerRadius));
            root.setBackground(background);
        }
        return root;
    }

    // 消息超过最大高度时固定滚动区高度，其余内容可滚动
    private static void limitHeight(final View view, final int maxHeight) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (view.getHeight() > maxHeight) {
                    view.getLayoutParams().height = maxHeight;
                    view.requestLayout();
                }
            }
        });
    }

    private void onButtonClick(View.OnClickListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int margin = builder.margin >= 0 ? (int) dp(builder.margin)
                    : getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_margin);
            int maxWidth = screenWidth - 2 * margin;
            WindowManager.LayoutParams lp = window.getAttributes();
            if (builder.width <= 0) {
                lp.width = maxWidth;
            } else {
                // 指定了宽度时只受屏幕宽度限制，同时指定边距时再受边距限制
                lp.width = Math.min(builder.width, builder.margin >= 0 ? maxWidth : screenWidth);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            if (builder.dimBackground) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        super.show();
    }

    /**
     * 宿主 Activity 仍存活时才显示
     */
    public void showIn(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        show();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean singleButton;
        private boolean dimBackground = true;
        private int messageGravity = Gravity.CENTER;
        private int width;
        private int maxHeight;
        private float margin = -1;
        private float cornerRadius = -1;
        private int titleTextSize;
        private int messageTextSize;
        private int messageSpacing = -1;
        private int theme;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        /** 标题字号，单位 sp */
        public Builder setTitleTextSize(int sizeSp) {
            this.titleTextSize = sizeSp;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        /** 消息字号，单位 sp */
        public Builder setMessageTextSize(int sizeSp) {
            this.messageTextSize = sizeSp;
            return this;
        }

        /** 消息与按钮之间的距离，单位 dp */
        public Builder setMessageSpacing(int spacingDp) {
            this.messageSpacing = spacingDp;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /** 消息区最大高度，单位 px，超出可滚动 */
        public Builder setMaxHeight(int maxHeightPx) {
            this.maxHeight = maxHeightPx;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveTextRes(int textRes) {
            return setPositiveText(context.getString(textRes));
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeTextRes(int textRes) {
            return setNegativeText(context.getString(textRes));
        }

        public Builder setOnPositiveClickListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setOnNegativeClickListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** 只显示右侧（确定）按钮 */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /** 自定义内容，替换消息和按钮 */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** 对话框宽度，单位 px */
        public Builder setWidth(int widthPx) {
            this.width = widthPx;
            return this;
        }

        /** 对话框与屏幕左右边缘的最小距离，单位 dp */
        public Builder setMargin(float marginDp) {
            this.margin = marginDp;
            return this;
        }

        /** 背景圆角，单位 dp */
        public Builder setCornerRadius(float radiusDp) {
            this.cornerRadius = radiusDp;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        /** 样式，见 {@link #THEME_NEGATIVE_ALERT} */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
