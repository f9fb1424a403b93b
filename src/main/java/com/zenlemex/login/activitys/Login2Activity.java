package com.zenlemex.login.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import cn.jpush.android.api.JPushInterface;
import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.widget.NormalButton;
import com.lormedex.calridex.response.LoginResponse;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.util.AppUtils;

/**
 * 手机号 + 密码登录（从短信验证码登录页进入），成功后 RESULT_OK 返回
 */
public class Login2Activity extends LoginBaseActivity {

    private EditText phoneInput;
    private EditText passwordInput;
    private NormalButton loginButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initWidgets() {
        phoneInput = findViewById(R.id.login2_phone_input);
        passwordInput = findViewById(R.id.login2_password_input);
        loginButton = findViewById(R.id.login2_button);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.back_layout).setOnClickListener(v -> onBackPressed());
        loginButton.bindEditTexts(phoneInput, passwordInput);
        loginButton.setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        String mobile = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (mobile.length() < 11) {
            AppUtils.showToastRes(R.string.phone_length_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToastRes(R.string.password_empty);
            return;
        }
        showLoadingDialog();
        LoginRepository.getInstance().login(mobile, password)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        if (response.blockUserInfo != null) {
                            dismissLoadingDialog();
                            CommonDialogs.showBlockedUserDialog(Login2Activity.this, response.blockUserInfo);
                            return;
                        }
                        UserPrefs.getInstance().setLogged(true);
                        String uid = SessionCookieManager.getInstance().getCookie("uid");
                        UserInfoConfig.getInstance().updateUserId(uid);
                        JPushInterface.setAliasAndTags(Login2Activity.this, uid, null, null);
                        AppConfig.getInstance().updateLastLoginNameSecret(mobile, password);
                        fetchMyInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private void fetchMyInfo() {
        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        dismissLoadingDialog();
                        AppConfig.getInstance().updateLastLoginUserNickname(info.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(info.headPic);
                        AppConfig.getInstance().updateLastLoginUserPlatform(5);
                        AppUtils.showToastRes(R.string.login_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }
}
