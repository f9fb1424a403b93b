/*
 * Base for login screens: registers each instance in ActivityStack for its lifetime, shows a
 * non-cancelable spinning loading dialog on demand, and routes LoginEvent results to an
 * overridable onLoginSuccess hook, clearing loginType on failure.
 */
package com.zenlemex.login.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lormedex.calridex.event.LoginEvent;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.login.ActivityStack;
import com.lormedex.calridex.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoginBaseActivity extends BaseMFragmentActivity {
    protected final int typeOne = 1;
    protected final int typeTwo = 2;
    protected final int typeThree = 3;
    protected final int typeFour = 4;

    /**
     * Created lazily by showLoadingDialog and reused after that.
     */
    protected AlertDialog loadingDialog;
    protected int loginType;

    /**
     * 创建一个加载Dialog
     */
    private static AlertDialog createLoadingDialog(Activity activity) {
        AlertDialog loadingDialog = new AlertDialog.Builder(activity, R.style.BaseAlertDialog).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        Window dialogWindow = loadingDialog.getWindow();
        // Transparent window background so only the inflated progress layout is visible.
        dialogWindow.setBackgroundDrawableResource(R.drawable.transparent_background);
        View view = inflater.inflate(R.layout.dialog_progress, null);
        loadingDialog.setView(view);
        // Shown before findViewById because an AlertDialog builds its content on show, so the
        // image lookup would return null earlier.
        loadingDialog.show();
        // Cancel is disabled, so back presses and outside taps cannot close it;
        // dismissLoadingDialog closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        ImageView img = (ImageView) loadingDialog.findViewById(R.id.dialog_progress_iv);
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
        // Linear interpolator keeps the rotation at constant speed with no easing at the start or
        // end of each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        img.startAnimation(operatingAnim);

        return loadingDialog;
    }

    /**
     * 关闭加载中的对话框.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate and paired with removal in onDestroy, so stack membership
        // follows the activity's lifetime.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    //登陆回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LoginEvent event) {
        if (event.isSuccess()) {
            onLoginSuccess();
        } else {
            // A failed login resets loginType to 0, which is none of typeOne to typeFour.
            loginType = 0;
        }
    }

    public void onLoginSuccess() {
    }

    /**
     * 显示加载中的对话框.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(LoginBaseActivity.this);
        }
        // createLoadingDialog already shows a new dialog, so this check mainly reshows one that
        // was dismissed earlier.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
