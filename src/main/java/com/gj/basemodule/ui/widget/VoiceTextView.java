package com.gj.basemodule.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 按住说话按钮。状态与 VoiceView 一致：1 按下开始录制、2 上滑准备取消、3 回到按钮内、4 松开发送、5 上滑后松开或触摸被打断时取消
 */
public class VoiceTextView extends AppCompatTextView {
    public static final int STATUS_START = 1;
    public static final int STATUS_PRE_CANCEL = 2;
    public static final int STATUS_RESUME = 3;
    public static final int STATUS_SEND = 4;
    public static final int STATUS_CANCEL = 5;

    private static final String TEXT_NORMAL = "按住 说话";

    private Function1<Integer, Unit> onStatusChanged;
    private int status = -1;

    public VoiceTextView(Context context) {
        this(context, null);
    }

    public VoiceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    public void setOnStatusChanged(Function1<Integer, Unit> onStatusChanged) {
        this.onStatusChanged = onStatusChanged;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                changeStatus(STATUS_START);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    if (status != STATUS_PRE_CANCEL) {
                        changeStatus(STATUS_PRE_CANCEL);
                    }
                } else if (status == STATUS_PRE_CANCEL) {
                    changeStatus(STATUS_RESUME);
                }
                break;
            case MotionEvent.ACTION_UP:
                changeStatus(status == STATUS_PRE_CANCEL ? STATUS_CANCEL : STATUS_SEND);
                setText(TEXT_NORMAL);
                break;
            case MotionEvent.ACTION_CANCEL:
                changeStatus(STATUS_CANCEL);
                setText(TEXT_NORMAL);
                break;
            default:
                break;
        }
        return true;
    }

    private void changeStatus(int newStatus) {
        status = newStatus;
        if (onStatusChanged != null) {
            onStatusChanged.invoke(newStatus);
        }
    }
}
