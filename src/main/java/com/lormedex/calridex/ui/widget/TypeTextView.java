/*
 * Shows text as if it were being typed, one character at a time. It posts a runnable on a Handler,
 * and each tick extends the displayed text by one character. typeTextWithStartDelay stores the
 * target text, clears the view and schedules the first tick after the start delay; every later
 * tick waits the type delay. The listener gets onTypeStart right after scheduling and onTypeEnd on
 * the tick that finds nothing left to add.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeTextView extends AppCompatTextView {

    /**
     * Milliseconds used for both the start delay and the per-character delay when none is given.
     */
    public static final int DEFAULT_DELAY = 80;
    private CharSequence text = null;
    private Handler handler;
    private OnTypeViewListener listener = null;
    private Runnable typeRunnable;
    private int typeDelay = DEFAULT_DELAY;
    private int startDelay = DEFAULT_DELAY;

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Handler() binds to the looper of the thread that constructs it, so the view must be
        // created on a thread with a looper, such as the main thread.
        handler = new Handler();
        initView(context);
    }

    public TypeTextView(Context context) {
        super(context);
        handler = new Handler();
        initView(context);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        handler = new Handler();
    }

    /**
     * The first tick waits startDelay. After that, TypeTimerTask posts each following tick itself
     * using typeDelay.
     */
    private void scheduleNextChar() {
        if (typeRunnable == null) {
            typeRunnable = new TypeTimerTask();
        }
        handler.postDelayed(typeRunnable, startDelay);
    }

    private void cancelTyping() {
        // A null token removes every pending callback and message on this handler, including any
        // pending typing tick.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(Context context) {
    }

    public void typeText(final CharSequence textString) {
        typeTextWithDelay(textString, DEFAULT_DELAY);
    }

    public void typeTextWithDelay(final CharSequence textString, final int typeTimeDelay) {
        typeTextWithStartDelay(textString, typeTimeDelay, DEFAULT_DELAY);

    }

    public void typeTextWithStartDelay(final CharSequence textString, final int typeTimeDelay,
                                       final int startTimeDelay) {

        // Null or empty text and negative delays are ignored, and the view is left unchanged.
        if (TextUtils.isEmpty(textString)) {
            return;
        }

        if (typeTimeDelay < 0 || startTimeDelay < 0) {
            return;
        }

        this.text = textString;
        typeDelay = typeTimeDelay;
        startDelay = startTimeDelay;

        setText("");
        scheduleNextChar();

        if (listener != null) {
            listener.onTypeStart();
        }

    }

    public void stopTyping() {
        cancelTyping();
    }

    public void setOnTypeViewListener(OnTypeViewListener onTypeViewListener) {
        listener = onTypeViewListener;
    }

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeEnd();
    }

    class TypeTimerTask implements Runnable {

        @Override
        public void run() {
            // The displayed length acts as the cursor. For "abc" the ticks show "a", "ab" and
            // "abc", and a fourth tick, one type delay later, ends typing and notifies the
            // listener.
            if (getText().length() < text.length()) {
                setText(text.subSequence(0, getText().length() + 1));
                handler.postDelayed(typeRunnable, typeDelay);
            } else {
                cancelTyping();
                if (listener != null) {
                    listener.onTypeEnd();
                }
            }
        }
    }

}
