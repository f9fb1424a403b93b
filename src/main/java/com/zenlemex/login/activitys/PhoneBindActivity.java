/*
 * Lets the user bind a phone number, or replace one that is already bound, by requesting an SMS
 * code and submitting it. The launch intent's "type" extra defaults to "connected". It picks the
 * event name sent with the code request, the title and button text, and whether the current number
 * is shown. The send and submit handlers both validate the typed number, share one progress
 * dialog, call the login repository and tie the request to the activity's lifetime. A successful
 * submit updates the cached user's mobile fields and finishes with RESULT_OK; after a rebind it
 * first opens a fresh bind screen.
 */
package com.zenlemex.login.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.module.core.repository.response.BindResponse;
import app.security.trust.response.ApiResponse;

import tv.zenlemex.core.util.AppUtils;

import tv.zenlemex.core.keyboard.KeyboardUtils;

public class PhoneBindActivity extends LoginBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 1001;

    private TextView titleView;
    private TextView dataView;
    private BindClearEditText mobileInput;
    private BindClearEditText codeInput;
    private CountDownTextView sendCodeButton;
    private NormalButton submitButton;
    private View backButton;
    private ImageView clearIcon;
    /**
     * Created lazily by showProgressDialog and reset to null by dismissProgressDialog, so the
     * first request after a dismiss builds a new dialog.
     */
    private AlertDialog progressDialog;
    private TextView identityVerifyTip;

    /**
     * Sent with the code request; derived from type in initWidgets.
     */
    private String eventName;
    private LoginRepository loginRepository;
    /**
     * Static so start() can set it before the activity exists. initViews reads it, so it holds the
     * value from the last start() call, even for screens opened another way.
     */
    private static boolean identityVerify;
    /**
     * "bind" and "rebind" change the labels, the event name and the success branch; any other
     * value takes the default paths.
     */
    private String type;
    /**
     * Current number passed in the intent, shown only on the rebind screen.
     */
    private String data;

    /**
     * Reuses an existing dialog so repeated requests don't stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Utils.showProgress(this);
        }
    }

    private void startCountDown() {
        sendCodeButton.start();
    }

    public static void start(Activity activity, boolean hasIdentityVerify) {
        // Stored even when the fast-double-click guard skips the launch.
        identityVerify = hasIdentityVerify;
        if (!AppUtils.isFastDoubleClick()) {
            activity.startActivity(new Intent(activity, PhoneBindActivity.class));
        }

    }

    /**
     * The reference is cleared only after a showing dialog is dismissed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void setEventsListeners() {
        // Uses views found in initViews, so it must run after them; the submit button is tied to
        // both inputs.
        sendCodeButton.setOnClickListener(new SendCodeClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
        backButton.setOnClickListener(v -> onBackClicked(v));
        submitButton.bindEditTexts(mobileInput, codeInput);
        mobileInput.setClearIcon(clearIcon);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open when the screen goes away; pending requests are disposed at
        // ON_DESTROY, so their callbacks won't reopen it.
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(mobileInput); //隐藏键盘;
        KeyboardUtils.hideKeyboard(codeInput);
    }

    @Override
    protected void initMembers() {
        loginRepository = LoginRepository.getInstance();
    }

    @Override
    protected void initWidgets() {
        // Example: with no extra, type becomes "connected", the switch takes the default branch
        // and eventName is "record"; with "rebind", eventName is "mf_unbind".
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        } else {
            type = "connected";
        }

        data = getIntent().getStringExtra("data");

        switch (type) {
            case "bind":
                eventName = "mf_bind";
                break;

            case "rebind":
                eventName = "mf_unbind";
                break;

            default:
                eventName = "record";
                break;
        }
    }

    @Override
    public void initViews() {
        mobileInput = findViewById(R.id.bind_phone_input);
        codeInput = findViewById(R.id.bind_code_input);
        sendCodeButton = findViewById(R.id.bind_send_code);
        submitButton = findViewById(R.id.bind_submit);
        backButton = findViewById(R.id.back_layout);
        clearIcon = findViewById(R.id.clear_icon);
        identityVerifyTip = findViewById(R.id.identity_verify_tip);
        titleView = findViewById(R.id.bind_title);
        dataView = findViewById(R.id.bind_data);
        initTitleData();
        if (identityVerify) identityVerifyTip.setVisibility(View.VISIBLE);
        else identityVerifyTip.setVisibility(View.GONE);

        // Relies on type set by initWidgets; every value except "rebind" gets the bind labels and
        // hides the current-number line.
        if (TextUtils.equals(type, "rebind")) {
            titleView.setText(R.string.rebind_phone_title);
            submitButton.setText(AppUtils.getFormattedString(R.string.rebind_phone_next));
            dataView.setText(AppUtils.getFormattedString(R.string.rebind_phone_current, data));
            dataView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.bind_phone_title);
            submitButton.setText(AppUtils.getFormattedString(R.string.bind_phone_confirm));
            dataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleData() {
    }

    private class SendCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Whitespace is stripped first, so "138 0013 8000" becomes 11 digits and passes; only
            // a minimum length of 11 is enforced.
            String lsMobile = mobileInput.getText().toString().replaceAll("\\s+", "");

            if (TextUtils.isEmpty(lsMobile)) {
                AppUtils.showToastRes(R.string.phone_empty_tip);
                mobileInput.requestFocus();
                return;
            }

            if (lsMobile.length() < 11) {
                AppUtils.showToastRes(R.string.phone_length_error);
                mobileInput.requestFocus();
                return;
            }
            showProgressDialog();
            // Disposed at ON_DESTROY so callbacks never touch a destroyed screen. The countdown
            // starts only on success; after an error the button can be tapped again.
            LoginRepository.getInstance().getBindPhoneVerifyCode(lsMobile, eventName)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneBindActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onNext(ApiResponse telLoginResponse) {
                            dismissProgressDialog();
                            startCountDown();
                        }
                    });
        }
    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the number is stripped of spaces. Checks run in order: empty number, empty
            // code, number under 11, code under 4. For example, code "123" passes the first three
            // and stops at code_length_error.
            String lsMobile = mobileInput.getText().toString().replaceAll("\\s+", "");
            String lsVerifyCode = codeInput.getText().toString();

            if (TextUtils.isEmpty(lsMobile)) {
                AppUtils.showToastRes(R.string.phone_empty_tip);
                return;
            }

            if (TextUtils.isEmpty(lsVerifyCode)) {
                AppUtils.showToastRes(R.string.code_empty_tip);
                return;
            }

            if (lsMobile.length() < 11) {
                AppUtils.showToastRes(R.string.phone_length_error);
                return;
            }

            if (lsVerifyCode.length() < 4) {
                AppUtils.showToastRes(R.string.code_length_error);
                return;
            }
            showProgressDialog();

            // Only the code and type go to the repository; the typed number is validated here but
            // not passed.
            loginRepository.bindOrRebindMobile(lsVerifyCode, type)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneBindActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<BindResponse>() {

                        @Override
                        public void onNext(BindResponse response) {
                            dismissProgressDialog();
                            // Every type stores the returned mobile and sets the record flag
                            // before branching.
                            UserInfoConfig.getInstance().updateMobile(response.mobile);
                            UserInfoConfig.getInstance().updateRecordMobile(true);
                            if (TextUtils.equals(type, "bind")) {
                                UserInfoConfig.getInstance().bindedMobile = response.mobile;
                                AppUtils.showToastRes(R.string.bind_phone_success);
                            } else if (TextUtils.equals(type, "rebind")) {
                                UserInfoConfig.getInstance().bindedMobile = "";
                                // After an unbind, a new screen of type "bind" opens before this
                                // one finishes, so the user moves straight on to binding a number.
                                startActivityForResult(new Intent(PhoneBindActivity.this.mActivity, PhoneBindActivity.class).putExtra("type", "bind"), 100);
                                AppUtils.showToastRes(R.string.unbind_phone_success);
                            } else {
                                AppUtils.showToastRes(R.string.bind_phone_success);
                            }
                            // Runs for every type, so the caller gets RESULT_OK whenever the
                            // request succeeds.
                            PhoneBindActivity.this.setResult(RESULT_OK);
                            PhoneBindActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {

    }

    public static class EmptyHolder {
    }
}
