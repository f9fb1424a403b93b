/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code with a new password. Sending the code and submitting each show a progress dialog held in
 * progressDialog and run an Rx request bound to ON_DESTROY through AutoDispose, so callbacks stop
 * once the activity is destroyed. On submit the password is RSA-encrypted into encryptedPassword,
 * the code is checked, and only then is the password update sent with that stored value; success
 * shows a toast and closes the screen. Input checks run before any request.
 */
package com.zenlemex.login.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.MemoryCache;
import com.gj.basemodule.utils.RsaUtils;
import com.gj.basemodule.utils.Utils;
import com.lormedex.calridex.R;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.repository.UserRepository;

import app.security.trust.response.ApiResponse;

import tv.zenlemex.core.keyboard.KeyboardUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.SafetyChecker;

/**
 * 找回密码
 */
public class GetBackPwdActivity extends LoginBaseActivity {
    private BindClearEditText phoneEditText;
    private EditText codeEditText;
    private BindClearEditText passwordEditText;
    private CountDownTextView countDownView;
    private NormalButton submitButton;
    private ImageView clearPhoneIcon;
    private ImageView clearPasswordIcon;
    private RelativeLayout backLayout;

    /**
     * Written by encryptPassword and read later by resetPassword in the same chain, so it carries
     * the value between two steps that do not pass it to each other.
     */
    private String encryptedPassword;
    /**
     * Shared by both requests; each callback dismisses it and sets it to null, and the null check
     * keeps a second dismiss from running.
     */
    @Nullable
    private AlertDialog progressDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_get_back_pwd;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    protected void initViews() {
        phoneEditText = findViewById(R.id.get_back_phone_input);
        phoneEditText.addTextChangedListener(new PhoneTextWatcher());
        codeEditText = findViewById(R.id.get_back_code_input);
        passwordEditText = findViewById(R.id.get_back_password_input);
        countDownView = findViewById(R.id.get_back_count_down);
        submitButton = findViewById(R.id.get_back_submit);
        clearPhoneIcon = findViewById(R.id.get_back_phone_clear_icon);
        clearPasswordIcon = findViewById(R.id.get_back_password_clear_icon);
        backLayout = findViewById(R.id.back_layout);
        //防录屏截屏
        Utils.requestDisallowCapture(this);
        new SafetyChecker().check(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The returned instance is discarded; the listeners call getInstance() again when they
        // need it.
        LoginRepository.getInstance();
        // Deferred by 100 ms so the keyboard request runs after initData returns rather than
        // during setup.
        postDelayed(() -> {
            //打开键盘
            showKeyboard();
        }, 100L);

    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(phoneEditText);
    }

    private void startCountDown() {
        countDownView.start();
    }

    @Override
    protected void setEventsListeners() {
        countDownView.setOnClickListener(new SendCodeClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
        backLayout.setOnClickListener(new BackClickListener());

        submitButton.bindEditTexts(phoneEditText, passwordEditText, codeEditText);

        phoneEditText.bindClearButton(clearPhoneIcon);
        passwordEditText.bindClearButton(clearPasswordIcon);
    }

    class PhoneTextWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence previousText;
        /**
         * Phone limit of 11 characters, the same length both click listeners require.
         */
        private final int maxLength = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a reference to s, not a copy; afterTextChanged tests its length against
            // maxLength.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // More than 10 characters, that is 11 or more, turns the send-code text to the active
            // color; this is only a color hint, and sending is still gated by the listener's own
            // length check.
            if (s.length() > 10) {
                countDownView.setTextColor(AppUtils.getColor(R.color.send_code_active));
            } else {
                countDownView.setTextColor(AppUtils.getColor(R.color.send_code_inactive));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = phoneEditText.getSelectionStart();
            selectionEnd = phoneEditText.getSelectionEnd();
            // When over the limit, a toast is shown, the characters from one before the selection
            // start up to the selection end are deleted, and the edited text is set back with the
            // cursor placed at the saved start.
            if (previousText.length() > maxLength) {
                AppUtils.showToastRes(R.string.phone_length_limit);
                s.delete(selectionStart - 1,
                        selectionEnd);
                int tempSelection = selectionStart;
                phoneEditText.setText(s);
                phoneEditText.setSelection(tempSelection);
            }
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /***
     * 发送验证码的监听器
     */
    private class SendCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // All whitespace is stripped first, so "123 4567 8901" counts as 11 characters.
            String phone = phoneEditText.getText().toString().replaceAll("\\s+", "");
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToastRes(R.string.phone_empty);
                phoneEditText.requestFocus();
                return;
            }
            // Fewer than 11 characters after stripping is rejected before any request; longer
            // input is not rejected here.
            if (phone.length() < 11) {
                AppUtils.showToastRes(R.string.phone_invalid);
                phoneEditText.requestFocus();
                return;
            }
            progressDialog = Utils.showProgress(GetBackPwdActivity.this);
            LoginRepository.getInstance().getModifyPasswordVerifyCode(phone).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this,
                    Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {

                @Override
                public void onError(Throwable e) {
                    // The base observer's error handling runs first, then the dialog is closed.
                    super.onError(e);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onNext(ApiResponse data) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // The countdown starts only after a successful response, so a failed request
                    // does not start it.
                    startCountDown();
                }
            });
        }
    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final String phone = phoneEditText.getText().toString().replaceAll("\\s+", "");
            final String verifyCode = codeEditText.getText().toString();
            final String password = passwordEditText.getText().toString();

            // Empty checks come first, in phone, code, password order, so only the first missing
            // field is reported.
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToastRes(R.string.phone_empty);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToastRes(R.string.code_empty);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                AppUtils.showToastRes(R.string.password_empty);
                return;
            }

            // Length rules apply after the empty checks: phone at least 11 characters, code at
            // least 4, password at least 6; a 5-character password, for example, fails with
            // password_too_short.
            if (phone.length() < 11) {
                AppUtils.showToastRes(R.string.phone_invalid);
                return;
            }else if (verifyCode.length() < 4) {
                AppUtils.showToastRes(R.string.code_invalid);
                return;
            } else if (password.length() < 6) {
                AppUtils.showToastRes(R.string.password_too_short);
                return;
            }
            progressDialog = Utils.showProgress(GetBackPwdActivity.this);
            // Encryption runs first inside fromCallable, so an exception from it reaches onError
            // instead of escaping the click handler; the code check's response then triggers
            // resetPassword, which reads the encryptedPassword set in the first step.
            Observable.fromCallable(() -> encryptPassword(password)).flatMap(result -> LoginRepository.getInstance().checkRegisterVerifyCode(verifyCode))
                    .flatMap(apiResponse -> resetPassword(apiResponse)).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this,
                    Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onNext(ApiResponse data) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    AppUtils.showToastRes(R.string.reset_password_success);
                    // finish leads to onDestroy, where LoginBaseActivity removes this screen from
                    // ActivityStack.
                    finish();
                }
            });

        }

        private String encryptPassword(String s) throws Exception {
            // The public key is read from MemoryCache under "public_key" and cast to String, so
            // another stored type throws ClassCastException into the chain's onError.
            encryptedPassword = RsaUtils.encryptWithRsa((String) MemoryCache.get("public_key"), s);
            return encryptedPassword;
        }

        private ObservableSource<ApiResponse> resetPassword(ApiResponse apiResponse) throws Exception {
            // The apiResponse from the code check is not read; only the stored encryptedPassword
            // is sent.
            return UserRepository.getInstance().updatePassword(encryptedPassword);
        }

    }

}
