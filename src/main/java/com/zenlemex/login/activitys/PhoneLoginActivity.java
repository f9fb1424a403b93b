/*
 * Logs a user in with a phone number and an SMS code, and links to a second login screen opened
 * from the password_login view. The send-code button requests a code and starts a countdown; the
 * login button validates both fields and calls loginBySms. On success the uid from the session
 * cookie is saved as the user id and registered for push. The profile is then fetched and cached
 * as last-login data, a package-scoped broadcast announces the change, and the screen finishes
 * with RESULT_OK. Results from the other login and register screens go through onLoginSuccess. It
 * opens either the main chat screen on a cleared task or the profile-completion screen.
 */
package com.zenlemex.login.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.response.LoginResponse;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.DeviceUtils;
import image.loader.log.DebugLog;
import com.zenlemex.login.ActivityStack;
import com.zenlemex.login.R;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.repository.UserRepository;

import app.security.trust.response.ApiResponse;

import tv.zenlemex.core.keyboard.KeyboardUtils;

import tv.zenlemex.core.util.SafetyChecker;
import tv.zenlemex.core.util.AppUtils;

public class PhoneLoginActivity extends LoginBaseActivity {

    private BindClearEditText phoneInput;
    private EditText passwordInput;
    private CountDownTextView sendCodeButton;
    private NormalButton loginButton;
    private RelativeLayout backLayout;
    private ImageView clearIcon;
    private CheckBox agreementCheckBox;
    private TextView passwordLoginButton;

    /**
     * 104 is used for Login2Activity and 105 for the profile screen; onActivityResult acts only on
     * 103 and 104.
     */
    private static int REQUEST_CODE_REGISTER = 103;
    private static int REQUEST_CODE_LOGIN = 104;
    private static int REQUEST_CODE_NEXT = 105;

    private boolean agreed;
    private LoginRepository loginRepository;
    private UserRepository accountService;

    private AlertDialog progressDialog;
    /**
     * Started in initWidgets and stopped only when the profile fetch succeeds.
     */
    private SafetyChecker safetyChecker;

    private void openPasswordLogin(View view) {
        gotoActivityForResult(Login2Activity.class, REQUEST_CODE_LOGIN, null, null);
    }

    /**
     * Attached in initWidgets to keep the phone field at 11 characters.
     */
    class PhoneTextWatcher implements TextWatcher {

        private CharSequence beforeText;
        private int selStart;
        private int selEnd;
        private final int maxLength = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence given before the edit; afterTextChanged compares its length with
            // maxLength.
            beforeText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selStart = phoneInput.getSelectionStart();
            selEnd = phoneInput.getSelectionEnd();
            // Over the limit, the character just before the cursor is deleted, so typing a 12th
            // digit at the end removes that digit. The text is then set again and the cursor moved
            // to the saved start.
            if (beforeText.length() > maxLength) {
                AppUtils.showToastRes(R.string.phone_too_long);
                s.delete(selStart - 1, selEnd);
                int tempSel = selStart;
                phoneInput.setText(s);
                phoneInput.setSelection(tempSel);
            }
        }
    }

    private void loginWithPassword(final String lsMobile, final String lsPassword) {
        // Sends the number and the second field's text, which the UI labels as a code, to
        // loginBySms.
        accountService.loginBySms(lsMobile, lsPassword)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneLoginActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A blocked account only gets the dialog; no login state is saved and the
                        // screen stays open.
                        if (response.blockUserInfo != null) {
                            CommonDialogs.showBlockedUserDialog(PhoneLoginActivity.this, response.blockUserInfo);
                            return;
                        }

                        UserPrefs.getInstance().setLogged(true);

                        // The uid comes from the session cookie store, not from the response body.
                        String lsUid = SessionCookieManager.getInstance().getCookie("uid");
                        UserInfoConfig.getInstance().updateUserId(lsUid);
                        //注册极光推送
                        JPushInterface.setAliasAndTags(PhoneLoginActivity.this.mActivity, lsUid, null, null);
                        AppUtils.showToastRes(R.string.login_success);
                        OperationHelper.build().onEvent("RegisterSuccessful");
                        // The screen finishes only after the profile fetch succeeds.
                        fetchUserInfoAndFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (PhoneLoginActivity.this.progressDialog != null && PhoneLoginActivity.this.progressDialog.isShowing()) {
                            PhoneLoginActivity.this.progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK: goes to onLoginSuccess if the profile is complete, otherwise reports the
        // push id and opens profile completion. Any other result sets 101 and leaves this screen.
        if (requestCode == REQUEST_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                if (UserInfoConfig.getInstance().updateInfo) {
                    onLoginSuccess();
                } else {
                    ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                    ChatAppConfigDataHelper.getInstance().reportRegisterId();
                    PerfectInfoActivity.startForResult(this, REQUEST_CODE_NEXT);
                }
            } else {
                setResult(101);
                onBackPressed();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            // Any result other than RESULT_OK from the second login screen is ignored, and this
            // screen stays open.
            if (RESULT_OK == resultCode) {
                onLoginSuccess();
            }
        }
    }

    public void onLoginSuccess() {
        // enterRoom is kept only on a first login.
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }

        long lCurTime, lLastTime;
        // Time is in seconds. If no launch time is stored (0), the current time is stored and both
        // values become equal.
        lCurTime = System.currentTimeMillis() / 1000;
        lLastTime = UserInfoConfig.getInstance().mLastLauchTimes;
        DebugLog.d(TAG, "CurTime:" + lCurTime + "LastTime:" + lLastTime);
        if (lLastTime == 0) {
            UserInfoConfig.getInstance().updateLaunchTime(lCurTime);
            lLastTime = lCurTime;
        }

        DebugLog.d(TAG, "CurTime11:" + lCurTime + "LastTime:" + lLastTime);
        // The flag is cleared before reportRegisterId, the same order used in onActivityResult.
        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        ChatAppConfigDataHelper.getInstance().reportRegisterId();
        if (UserInfoConfig.getInstance().updateInfo) {
            // NEW_TASK with CLEAR_TASK starts the main screen on a fresh task, and finishAll
            // closes the activities the stack tracks.
            ARouter.getInstance().build("/chat/ChatMainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            ActivityStack.getInstance().finishAll();

        } else {
            PerfectInfoActivity.startForResult(this, REQUEST_CODE_NEXT);
        }
    }

    @Override
    public void onBackPressed() {
        DeviceUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so it fires on each creation, including recreation.
        OperationHelper.build().onEvent("GotoRegister_PhoneNumber&VerificationCodePage");
        super.onCreate(savedInstanceState);
    }

    private void startCountDown() {
        sendCodeButton.start();
    }

    public static void start(Activity activity, int requestCode) {
        // The caller receives RESULT_OK after login, or 101 when registration is abandoned.
        activity.startActivityForResult(new Intent(activity, PhoneLoginActivity.class), requestCode);
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfoAndFinish() {
        loginRepository.getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneLoginActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserInfoConfig>() {

                    @Override
                    public void onNext(UserInfoConfig response) {
                        // Stops the checker started in initWidgets; on error it keeps running.
                        safetyChecker.stop();

                        UserInfoConfig.getInstance().enterRoom = null;

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        AppConfig.getInstance().updateLastLoginUserNickname(response.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(response.headPic);
                        // Stores the last-login platform as the fixed value 70.
                        AppConfig.getInstance().updateLastLoginUserPlatform(70);

                        //关闭登录的授权页面
                        JVerificationInterface.dismissLoginAuthActivity();
                        //发送广播更新登录状态
                        Intent intent = new Intent("login_status_change_action");
                        // setPackage limits delivery to receivers in this app.
                        intent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(intent);

                        // Goes to whoever started this screen, for example through start().
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (PhoneLoginActivity.this.progressDialog != null && PhoneLoginActivity.this.progressDialog.isShowing()) {
                            PhoneLoginActivity.this.progressDialog.dismiss();
                        }
                    }
                });
    }

    private void showPhoneKeyboard() {
        KeyboardUtils.showKeyboard(phoneInput);
    }

    @Override
    protected void setEventsListeners() {
        sendCodeButton.setOnClickListener(new SendCodeClickListener());
        loginButton.setOnClickListener(new PasswordLoginClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        // The login button is tied to both inputs; the watcher added below on passwordInput has
        // empty bodies.
        loginButton.bindEditTexts(phoneInput, passwordInput);
        phoneInput.setClearIcon(clearIcon);
        passwordLoginButton.setOnClickListener(view -> openPasswordLogin(view));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 10 characters, so 11 or more, shows the active color. This only changes the
                // color; the click handler runs its own checks.
                if (s.length() > 10) {
                    sendCodeButton.setTextColor(AppUtils.getColor(R.color.send_code_active));
                } else {
                    sendCodeButton.setTextColor(AppUtils.getColor(R.color.send_code_inactive));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private class PasswordLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Spaces are not stripped here, so "138 0013 8000" counts as 13 characters.
            String lsMobile = phoneInput.getText().toString();

            String lsPassword = passwordInput.getText().toString();
            if (TextUtils.isEmpty(lsMobile)) {
                AppUtils.showToastRes(R.string.login_phone_empty);
                return;
            }

            if (TextUtils.isEmpty(lsPassword)) {
                AppUtils.showToastRes(R.string.code_empty_tip);
                passwordInput.requestFocus();
                return;
            }

            // Only a minimum is checked here; PhoneTextWatcher enforces the maximum.
            if (lsMobile.length() < 11) {
                AppUtils.showToastRes(R.string.phone_length_error);
                return;
            }

            if (lsPassword.length() < 4) {
                AppUtils.showToastRes(R.string.code_length_error);
                return;
            }

            loginWithPassword(lsMobile, lsPassword);
        }
    }

    private class SendCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String lsMobile = phoneInput.getText().toString();

            if (TextUtils.isEmpty(lsMobile)) {
                AppUtils.showToastRes(R.string.login_phone_empty);
                phoneInput.requestFocus();
                return;
            }

            if (lsMobile.length() < 11) {
                AppUtils.showToastRes(R.string.phone_length_error);
                phoneInput.requestFocus();
                return;
            }

            // The countdown starts only on success; after an error the button can be tapped again.
            accountService.sendVerifyCode(lsMobile)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneLoginActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (PhoneLoginActivity.this.progressDialog != null && PhoneLoginActivity.this.progressDialog.isShowing()) {
                                PhoneLoginActivity.this.progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            if (PhoneLoginActivity.this.progressDialog != null && PhoneLoginActivity.this.progressDialog.isShowing()) {
                                PhoneLoginActivity.this.progressDialog.dismiss();
                            }
                            startCountDown();
                        }
                    });
        }
    }

    @Override
    protected void initMembers() {
        loginRepository = LoginRepository.getInstance();
        accountService = UserRepository.getInstance();
        // Shows the keyboard on the phone field after a 100 ms delay rather than during setup.
        postDelayed(() -> showPhoneKeyboard(), 100L);
    }

    @Override
    protected void initWidgets() {
        phoneInput = findViewById(R.id.login_phone_input);
        // Both this length watcher and the color watcher added in setEventsListeners run on each
        // edit of the phone field.
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        passwordInput = findViewById(R.id.login_code_input);
        sendCodeButton = findViewById(R.id.login_send_code);
        loginButton = findViewById(R.id.login_button);
        backLayout = findViewById(R.id.back_layout);
        clearIcon = findViewById(R.id.clear_icon);
        agreementCheckBox = findViewById(R.id.agreement_check);
        passwordLoginButton = findViewById(R.id.password_login);
        // Stopped in fetchUserInfoAndFinish once the profile loads.
        safetyChecker = new SafetyChecker();
        safetyChecker.start(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_login;
    }
}
