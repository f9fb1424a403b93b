/*
 * Static helpers around InputMethodManager that hide, toggle or query the soft keyboard; each one
 * catches any exception and logs it with DebugLog.i instead of throwing.
 */
package com.lormedex.calridex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import image.loader.log.DebugLog;

// Ime: Input Method Editor
public class ImeUtil {
    private static final String TAG = "ImeUtil";

    public static void hideKeyboard(Activity act) {
        if (act == null) {
            return;
        }
        try {
            // The decor view may not exist yet and has no window token until attached, so both are
            // checked before hiding.
            View focused = act.getWindow().peekDecorView();
            if (focused != null && focused.getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        } catch (Exception e) {
            DebugLog.i(TAG, e.toString());
        }

    }

    public static boolean isKeyboardActive(Context context) {
        boolean active = false;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null context or a failing call lands in the catch block, so the method then
            // returns false.
            active = imm.isActive();
        } catch (Exception e) {
            DebugLog.i(TAG, e.toString());
        }
        return active;
    }


    public static void toggleKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // There is no null check on context; a null one ends in the catch block and nothing is
            // toggled.
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            DebugLog.i(TAG, e.toString());
        }
    }
}
