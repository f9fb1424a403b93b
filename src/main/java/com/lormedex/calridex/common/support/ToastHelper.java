/*
 * Shows a custom-layout toast near the bottom of the screen and repeats it once. show displays a
 * long toast, then schedules a short repeat 3000 ms later; cancel hides the latest toast and drops
 * any pending repeat. Both methods work through the shared static sToast and sRepeatDisposable
 * fields.
 */
package com.lormedex.calridex.common.support;

import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.calridex.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.util.AppUtils;

public class ToastHelper {
    private static volatile Toast sToast;
    private static io.reactivex.disposables.Disposable sRepeatDisposable;

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        if (sRepeatDisposable != null && !sRepeatDisposable.isDisposed()) {
            sRepeatDisposable.dispose();
            sRepeatDisposable = null;
        }
    }

    // 先显示长时间的toast，3秒后再以短时间显示一次
    public static void show(SpannableString spannableString) {
        showToast(spannableString, false);
        // Observable.timer emits on a background scheduler, so observeOn moves the second
        // showToast onto the main thread where the view is built; keeping the Disposable lets
        // cancel stop the repeat.
        sRepeatDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> showToast(spannableString, true));
    }

    private static void showToast(SpannableString spannableString, boolean isShort) {
        try {
            View view = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.custom_toast, null);
            TextView textView = view.findViewById(R.id.toastText);
            textView.setText(spannableString);
            // Each call builds a new Toast and overwrites sToast, so cancel can only reach the
            // most recent one.
            sToast = new Toast(AppUtils.getApplicationContext());
            sToast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            sToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(150));
            sToast.setView(view);
            sToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
