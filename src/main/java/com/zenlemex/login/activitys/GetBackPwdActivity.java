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
import com.zenlemex.login.LoginResourceIds;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.repository.UserRepository;

import network.core.http.model.response.ApiResponse;

import common.android.ui.util.KeyboardUtils;

import io.reactivex.e0;
import io.reactivex.z;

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

    private String encryptedPassword;
    @Nullable
    private AlertDialog progressDialog;

    @Override
    protected int getLayoutResId() {
        return LoginResourceIds.LayoutResources.K;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    protected void initViews() {
        phoneEditText = findViewById(LoginResourceIds.Drawable2.S3);
        phoneEditText.addTextChangedListener(new PhoneTextWatcher());
        codeEditText = findViewById(LoginResourceIds.Drawable2.U3);
        passwordEditText = findViewById(LoginResourceIds.Drawable2.T3);
        countDownView = findViewById(LoginResourceIds.Drawable2.Q3);
        submitButton = findViewById(LoginResourceIds.Drawable2.R3);
        clearPhoneIcon = findViewById(LoginResourceIds.Drawable2.R5);
        clearPasswordIcon = findViewById(LoginResourceIds.Drawable2.S5);
        backLayout = findViewById(LoginResourceIds.Drawable2.Y9);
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
        LoginRepository.getInstance();
        runDelayed(() -> {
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
    protected void setListeners() {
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
        private final int maxLength = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 10) {
                countDownView.setTextColor(AppUtils.getColor(LoginResourceIds.IdResources.C3));
            } else {
                countDownView.setTextColor(AppUtils.getColor(LoginResourceIds.IdResources.j));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = phoneEditText.getSelectionStart();
            selectionEnd = phoneEditText.getSelectionEnd();
            if (previousText.length() > maxLength) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.T3);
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
            String phone = phoneEditText.getText().toString().replaceAll("\\s+", "");
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.T6);
                phoneEditText.requestFocus();
                return;
            }
            if (phone.length() < 11) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.X3);
                phoneEditText.requestFocus();
                return;
            }
            progressDialog = Utils.showProgress(GetBackPwdActivity.this);
            LoginRepository.getInstance().getModifyPasswordVerifyCode(phone).o(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this,
                    Lifecycle.Event.ON_DESTROY))).g(new ResponseObserver<ApiResponse>() {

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

            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.T6);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.W6);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.S6);
                return;
            }

            if (phone.length() < 11) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.X3);
                return;
            }else if (verifyCode.length() < 4) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.Y3);
                return;
            } else if (password.length() < 6) {
                AppUtils.showToast(LoginResourceIds.ResourceIds.m6);
                return;
            }
            progressDialog = Utils.showProgress(GetBackPwdActivity.this);
            z.Q2(() -> encryptPassword(password)).r2(result -> LoginRepository.getInstance().checkRegisterVerifyCode(verifyCode))
                    .r2(apiResponse -> resetPassword(apiResponse)).o(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(GetBackPwdActivity.this,
                    Lifecycle.Event.ON_DESTROY))).g(new ResponseObserver<ApiResponse>() {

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
                    AppUtils.showToast(LoginResourceIds.ResourceIds.g5);
                    finish();
                }
            });

        }

        private String encryptPassword(String s) throws Exception {
            encryptedPassword = RsaUtils.encryptWithRsa((String) MemoryCache.get("public_key"), s);
            return encryptedPassword;
        }

        private e0 resetPassword(ApiResponse apiResponse) throws Exception {
            return UserRepository.getInstance().updatePassword(encryptedPassword);
        }

    }

}
