/*
 * Turns a text view into a verification-code resend button with a per-second countdown.
 * startCountDown disables the view and subscribes to an RxJava interval that ticks every second on
 * the io scheduler and delivers on the main thread. On each tick, onTick lowers remainingSeconds
 * and rewrites the text from the disableRegex template. resetState re-enables the view, disposes
 * the subscription, restores normalMessage and reloads the counter; it runs at zero, on error or
 * through cancelCountDown. AutoDispose binds the subscription to the view's scope, so it also ends
 * when the view is detached.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lormedex.calridex.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 数字验证码倒计时
 */

public class CodeCountDownTextView extends AppCompatTextView {

    private int countdown = 60;
    /**
     * Template for the counting text: the first "ss" is replaced by the seconds left, so with 59
     * left the default becomes "59s后重试".
     */
    private String disableRegex = "sss后重试";
    private String normalMessage = "验证码";
    private Disposable countDownDisposable;
    private int remainingSeconds;

    public CodeCountDownTextView(Context context) {
        super(context);
    }

    public CodeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CodeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void onTick(Long aLong) throws Exception {

        // Decrementing before display means the first tick, one second after start, shows
        // countdown minus one; with 60 the texts run from 59 down to 1, and the 60th tick resets.
        remainingSeconds--;

        if (remainingSeconds == 0) {
            resetState();
        } else {
            setText(disableRegex.replace("ss", Integer.toString(remainingSeconds)));
        }
    }

    private void onError(Throwable throwable) throws Exception {
        resetState();
    }

    private void resetState() {
        setEnabled(true);
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        setText(normalMessage);
        remainingSeconds = countdown;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CodeCountDownTextView);
        // Attributes left unset, or set to empty strings, keep the field defaults.
        countdown = typedArray.getInt(R.styleable.CodeCountDownTextView_countdown, countdown);

        String normalMessage = typedArray.getString(R.styleable.CodeCountDownTextView_normal_message);

        String disableRegex = typedArray.getString(R.styleable.CodeCountDownTextView_disable_regex);

        if (!TextUtils.isEmpty(normalMessage)) {
            this.normalMessage = normalMessage;
        }

        if (!TextUtils.isEmpty(disableRegex)) {
            this.disableRegex = disableRegex;
        }
        typedArray.recycle();
    }

    public void startCountDown() {
        setEnabled(false);
        // A new interval starts only when none is running, so repeated taps keep one countdown
        // instead of stacking ticks.
        if (countDownDisposable == null || countDownDisposable.isDisposed()) {
            remainingSeconds = countdown;
            countDownDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS,
                    Schedulers.io())
                    .doOnComplete(this::resetState)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                    .subscribe(this::onTick, this::onError);
        }
    }

    public void cancelCountDown() {
        resetState();
    }

    public void setDisableRegex(String disableRegex) {
        this.disableRegex = disableRegex;
    }

    public void setTime(int time) {
        this.countdown = time;
    }
}
