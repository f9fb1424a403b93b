/*
 * Helpers for login screens: a dp-to-pixel conversion and a confirm dialog that sends the user to
 * login or registration, both forwarding one request code so the caller's result handling sees the
 * same code either way.
 */
package com.zenlemex.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

import com.lormedex.calridex.android.util.DialogUtils;
import com.zenlemex.login.activitys.Register1Activity;

public class LoginUtils {

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 显示登陆弹窗提示
     *
     * @param activity    当前Activity
     * @param msg         显示的消息
     * @param requestCode 请求的requestCode
     */
    public static void showLoginPrompt(final Activity activity, String msg, final int requestCode) {
        // The login button goes to LoginHelper and the register button to Register1Activity; both
        // start for a result with the given requestCode.
        DialogUtils.createConfirmDialogWithText(activity, msg,
                R.string.login, R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginHelper.startLoginForResult(activity, true, requestCode);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Register1Activity.startForResult(activity, requestCode);
                    }
                });
    }

}
