package com.calridex.audiochat.onevone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calridex.audiochat.onevone.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 通话最小化后的悬浮小窗（系统悬浮窗，需要悬浮窗权限）：对方画面、本地预览、通话时长，可拖动，点击回到通话页
 */
public class VoiceFloatingView extends FrameLayout {

    public static final int MODE_VIDEO = 1;
    public static final int MODE_VOICE = 2;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final int touchSlop;
    private final ViewGroup remoteLayout;
    private final ViewGroup videoLayout;
    private final TextView timeView;

    private boolean attached;
    private boolean dragging;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public VoiceFloatingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_voice_floating, this, true);
        remoteLayout = findViewById(R.id.flFloatingRemote);
        videoLayout = findViewById(R.id.flFloatingVideo);
        timeView = findViewById(R.id.tvFloatingTime);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.y = 200;
        show();
    }

    /**
     * 显示悬浮窗（首次显示时加入窗口）
     */
    public void show() {
        if (!attached) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
                AppUtils.showToastRes(R.string.call_overlay_permission_tip);
                return;
            }
            windowManager.addView(this, layoutParams);
            attached = true;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 从窗口移除
     */
    public void remove() {
        if (attached) {
            windowManager.removeView(this);
            attached = false;
        }
    }

    /**
     * 对方画面的容器
     */
    public ViewGroup getTXCloudVideoView() {
        return remoteLayout;
    }

    /**
     * 本地预览的容器
     */
    public ViewGroup getLayoutVideo() {
        return videoLayout;
    }

    /**
     * 1 视频通话，2 语音通话（不显示画面）
     */
    public void setCallMode(int mode) {
        int visibility = mode == MODE_VIDEO ? VISIBLE : GONE;
        remoteLayout.setVisibility(visibility);
        videoLayout.setVisibility(visibility);
    }

    public void setCallTime(String time) {
        timeView.setText(time);
    }

    public void onCallEnd() {
        timeView.setText(R.string.call_hang_up_tip);
    }

    public boolean isDragging() {
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && attached) {
                    // 靠右对齐，x 向左为正
                    layoutParams.x = downX - (int) dx;
                    layoutParams.y = downY + (int) dy;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
