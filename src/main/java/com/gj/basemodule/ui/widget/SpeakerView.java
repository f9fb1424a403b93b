package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音消息的喇叭图标：一个声源点加两道声波。
 * 播放时声波逐道亮起循环，停止后显示全部声波。
 */
public class SpeakerView extends View {

    private static final int WAVE_COUNT = 2;
    private static final long FRAME_MILLIS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private boolean playing;
    private int visibleWaves = WAVE_COUNT;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            visibleWaves = (visibleWaves + 1) % (WAVE_COUNT + 1);
            invalidate();
            if (playing) {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public SpeakerView(Context context) {
        this(context, null);
    }

    public SpeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startPlaying() {
        if (playing) {
            return;
        }
        playing = true;
        visibleWaves = 0;
        removeCallbacks(frame);
        post(frame);
    }

    public void stopPlaying() {
        playing = false;
        removeCallbacks(frame);
        visibleWaves = WAVE_COUNT;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
        playing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (w - size) / 2f;
        float cy = getPaddingTop() + h / 2f;
        float stroke = size / 10f;

        // 声源
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + stroke, cy, stroke, paint);

        // 声波
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (int i = 1; i <= visibleWaves; i++) {
            float radius = size * 0.4f * i;
            arcRect.set(cx + stroke - radius, cy - radius, cx + stroke + radius, cy + radius);
            canvas.drawArc(arcRect, -45f, 90f, false, paint);
        }
    }
}
