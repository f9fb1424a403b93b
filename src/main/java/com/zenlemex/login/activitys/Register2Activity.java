/*
 * Second registration step. It takes the phone number from the "mobile" extra, checks the password
 * length, and registers the account with the server. On success it marks the user as registered
 * and logged in, reads the uid cookie as the user id, and sets that id as the JPush alias. It then
 * chains into saveLoginInfo, which fetches the profile, stores last-login details with the
 * password RSA-encrypted, and finishes with RESULT_OK. initMembers also calls
 * Utils.requestDisallowCapture and runs SafetyChecker for this screen.
 */
package com.zenlemex.login.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import cn.jpush.android.api.JPushInterface;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.DeviceUtils;
import com.gj.basemodule.utils.RsaUtils;
import com.gj.basemodule.utils.MemoryCache;
import com.gj.basemodule.utils.Utils;
import com.lormedex.calridex.R;
import com.zenlemex.login.http.LoginRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ApiResponse;
import tv.zenlemex.core.keyboard.KeyboardUtils;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.SafetyChecker;

/**
 * 注册2
 * 密码输入
 * 
 */
public class Register2Activity extends LoginBaseActivity{

	private BindClearEditText passwordInput;
	private NormalButton registerButton;
	private RelativeLayout backLayout;

	private ImageView clearIcon;

	private LoginRepository loginRepository;

	private AlertDialog progressDialog;

	/**
	 * Phone number taken from the intent's "mobile" extra in initMembers. It is null if the screen
	 * is started without that extra.
	 */
	private String mobile;
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_register2;
	}

	@Override
	protected void initTitleData() {
	}

	@Override
	public void initWidgets() {
		backLayout = findViewById(R.id.back_layout);
		passwordInput = findViewById(R.id.register_password_input);
		registerButton = findViewById(R.id.register_button);
		clearIcon = findViewById(R.id.password_clear_icon);
	}

	@Override
	protected void initMembers() {
		// 获取电话
		mobile = getIntent().getStringExtra("mobile");

		Utils.requestDisallowCapture(this);
		new SafetyChecker().check(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		loginRepository = LoginRepository.getInstance();

		// 请求焦点，弹出键盘
		postDelayed(this::showKeyboard, 100);
	}

	@Override
	protected void setEventsListeners() {
		registerButton.setOnClickListener(new RegisterClickListener());
		backLayout.setOnClickListener(new BackClickListener());

		// Ties the register button to the password input. The click handler still enforces the
		// length rule itself.
		registerButton.bindEditTexts(passwordInput);
		passwordInput.bindClearView(clearIcon);
	}

	public static void startForResult(Activity activity, String phone, int requestCode) {
		Intent intent = new Intent(activity, Register2Activity.class);
		// Register1Activity passes its phone number here and reads this screen's result under its
		// own registerRequestCode.
		intent.putExtra("mobile", phone);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 注册监听器,调用接口进行服务器注册
	 */
	private class RegisterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String password = passwordInput.getText().toString();
			int length = password.length();
			// Accepts 6 to 16 characters inclusive. For example, 5 or 17 characters show the
			// formatted length toast and keep focus on the field, while 6 proceeds to the request.
			if (length < 6 || length > 16) {
				String toast = getString(R.string.password_length_format, 6, 16);
				passwordInput.requestFocus();
				AppUtils.showTextToast(toast);
			} else {
				// Kept in the field. It is dismissed on register error, on register success, and
				// again under a null and isShowing guard in saveLoginInfo.
				progressDialog = Utils.showProgress(Register2Activity.this);
				loginRepository.register(mobile, password)
						.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register2Activity.this, Lifecycle.Event.ON_DESTROY)))
						.subscribe(new ResponseObserver<ApiResponse>() {

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

							@Override
							public void onNext(ApiResponse info) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								// Local login state is set before the profile fetch. It therefore
								// stays set even when getMyInfo fails, and in that case this
								// screen does not finish.
								UserPrefs.getInstance().setJustRegistered(true);
								UserPrefs.getInstance().setLogged(true);
								// The user id is read from the session cookie store under "uid"
								// and copied into UserInfoConfig.
								String userId = SessionCookieManager.getInstance().getCookie("uid");
								UserInfoConfig.getInstance().updateUserId(userId);

								JPushInterface.setAliasAndTags(Register2Activity.this,userId,null,null);

								// password is the click handler's local variable, captured by this
								// observer and passed on for encryption.
								saveLoginInfo(password);

								AppUtils.showToastRes(R.string.register_success);

								OperationHelper.build().onEvent("RegisterSuccessful");


							}
						});
			}
		}
	}

	/**
	 * 弹出软键盘
	 */
	private void showKeyboard(){
		KeyboardUtils.showSoftInput(passwordInput);
	}
	/**
	 * 注册完成后将登入信息保存本地
	 */
	private void saveLoginInfo(String password){
		// Profile fetch after registration. Only its onNext sets RESULT_OK and finishes; onError
		// just dismisses the dialog, so the user stays on this screen.
		loginRepository.getMyInfo().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register2Activity.this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ResponseObserver<UserInfoConfig>() {

					@Override
					public void onNext(UserInfoConfig info) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// 获取本地公钥值
						try {
							// The password is encrypted with the public key read from MemoryCache.
							// Any exception during encryption or saving is printed and skipped, so
							// the broadcast check and RESULT_OK still follow.
							String publicKey = (String) MemoryCache.get("public_key");
							String pwd = RsaUtils.encryptWithRsa(publicKey, password);
							AppConfig.getInstance().updateLastLoginNameSecret(mobile, pwd);
							AppConfig.getInstance().updateLastLoginUserNickname(info.nickname);
							AppConfig.getInstance().updateLastLoginUserAvatar(info.headPic);
							AppConfig.getInstance().updateLastLoginUserPlatform(5);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// When the profile's updateInfo is set, a login_status_change_action
						// broadcast goes out. setPackage limits its delivery to this app's
						// package.
						if (info.updateInfo) {
							Intent intent = new Intent("login_status_change_action");
							intent.setPackage(getApplicationContext().getPackageName());
							getApplicationContext().sendBroadcast(intent);
						}

						// Register1Activity receives RESULT_OK under registerRequestCode and
						// routes on UserInfoConfig.updateInfo.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 界面返回监听
	 */
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		DeviceUtils.hideSoftInput(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The page event is logged before super.onCreate runs.
		OperationHelper.build().onEvent("GotoRegister_PasswordPage");

		super.onCreate(savedInstanceState);
	}
}
