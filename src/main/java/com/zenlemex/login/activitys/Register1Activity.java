/*
 * Collects a phone number and verification code as the first registration step. The send-code view
 * asks the server for a code and starts the countdown on success; the next button checks the code
 * and then opens Register2Activity for result with the number. Results from that step and from
 * PhoneLoginActivity come back through onActivityResult, which calls navigateAfterRegister, opens
 * PerfectInfoActivity, or closes with result 101. navigateAfterRegister reads and updates the
 * shared UserInfoConfig singleton before choosing the next screen. Server calls are bound to
 * ON_DESTROY through AutoDispose, so their callbacks stop once the activity is destroyed.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.DeviceUtils;
import image.loader.log.DebugLog;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.login.ActivityStack;
import com.lormedex.calridex.R;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import app.security.trust.response.ApiResponse;
import tv.zenlemex.core.keyboard.KeyboardUtils;
import tv.zenlemex.core.util.AppUtils;

/**
 * 注册1
 * 输入手机号和验证码
 *
 */
public class Register1Activity extends LoginBaseActivity {
    /**
     * Request codes that onActivityResult uses to tell which child screen returned:
     * registerRequestCode for Register2Activity and loginRequestCode for PhoneLoginActivity.
     * profileRequestCode is passed to PerfectInfoActivity but has no branch in onActivityResult.
     */
    private static int registerRequestCode = 103;
    private static int loginRequestCode = 104;
    private static int profileRequestCode = 105;

    private RelativeLayout backLayout;
    private BindClearEditText phoneInput;
    private EditText codeInput;
    private CountDownTextView countDownView;
    private NormalButton nextButton;
    private TextView phoneLoginText;
    private ImageView clearIcon;

    /**
     * Progress dialog for the code check. It stays null until the first check, so every dismissal
     * tests for null and isShowing first. The send-code callbacks only dismiss a dialog left over
     * from a check.
     */
    private AlertDialog progressDialog;

    /**
     * Repository singleton assigned in initData. Both click listeners call it, so they depend on
     * initData having run before any click.
     */
    private LoginRepository loginRepository;

    @Override
    protected void initMembers() {
        // The watcher is attached as soon as the view is found, so the 11-character cap applies
        // from the first keystroke.
        phoneInput = findViewById(R.id.register_phone_input);
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        codeInput = findViewById(R.id.register_code_input);
        countDownView = findViewById(R.id.register_count_down);
        nextButton = findViewById(R.id.register_next);
        backLayout = findViewById(R.id.back_layout);
        clearIcon = findViewById(R.id.phone_clear_icon);
        phoneLoginText = findViewById(R.id.phone_login_text);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register1;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginRepository = LoginRepository.getInstance();



        // 请求焦点，弹出键盘
        postDelayed(this::showKeyboard, 100);
    }

    @Override
    protected void setEventsListeners() {
        // The countdown view doubles as the send-code button. A click sends a code request, and
        // the countdown starts only after the server answers with success.
        countDownView.setOnClickListener(new SendCodeClickListener());
        nextButton.setOnClickListener(new NextStepClickListener());
        backLayout.setOnClickListener(new BackClickListener());

        // NormalButton.bindEditTexts ties the next button to both inputs. The click handler still
        // validates each field itself.
        nextButton.bindEditTexts(phoneInput, codeInput);
        phoneInput.bindClearView(clearIcon);

        phoneLoginText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the tap both to Umeng analytics and to OperationHelper before opening
                // phone login. A RESULT_OK from that screen returns under loginRequestCode and
                // leads to navigateAfterRegister.
                MobclickAgent.onEvent(BaseApp.appContext, "phoneLogin");
                OperationHelper.build().onEvent("ClickSigninByPhoneNumber");
                gotoActivityForResult(PhoneLoginActivity.class, loginRequestCode,null, null);
            }
        });
    }

    /**
     * 开始注册
     *
     * @param activity
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Callers choose the request code and receive this screen's result under it, for example
        // 101 when the password step is abandoned.
        Intent intent = new Intent(activity, Register1Activity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 弹出键盘
     */
    private void showKeyboard() {
        // Runs 100 ms after initData through postDelayed and gives the phone input focus and the
        // soft keyboard.
        KeyboardUtils.showSoftInput(phoneInput);
    }

    /**
     * 发送验证码
     */
    private class SendCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Validation order: empty first, then shorter than 11 characters. Each failure shows a
            // toast, refocuses the phone input and sends no request. For example, "1380013" (7
            // characters) gets phone_invalid.
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToastRes(R.string.phone_empty);
                phoneInput.requestFocus();
                return;
            } else if (phone.length() < 11) {
                AppUtils.showToastRes(R.string.phone_invalid);
                phoneInput.requestFocus();
                return;
            } else {
                // Requests a registration code for the number. On error the countdown is not
                // started, so it runs only after a successful send.
                loginRepository.getRegisterVerifyCode(phone)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ResponseObserver<ApiResponse>() {

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onNext(ApiResponse baseInfo) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startCountDown();
                            }
                        });
            }


        }
    }

    /**
     * 校验验证码，进入第二步
     */
    private class NextStepClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Checks run in a fixed order: empty phone, empty code, phone under 11 characters,
            // code under 4 characters. The first failure shows its toast and returns. For example,
            // phone 13800138000 with code "12" passes the first three checks and fails on
            // code_invalid.
            String phone = phoneInput.getText().toString();
            String verifyCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToastRes(R.string.phone_empty);
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToastRes(R.string.code_empty);
                codeInput.requestFocus();
                return;
            } else if (phone.length() < 11) {
                AppUtils.showToastRes(R.string.phone_invalid);
                return;
            } else if (verifyCode.length() < 4) {
                AppUtils.showToastRes(R.string.code_invalid);
                return;
            } else {
                // The dialog is stored in the field so that either observer callback can dismiss
                // it.
                progressDialog = Utils.showProgress(Register1Activity.this);
                // Only the code is sent for checking, not the phone number.
                loginRepository.checkRegisterVerifyCode(verifyCode)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ResponseObserver<ApiResponse>() {

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onNext(ApiResponse baseInfo) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }


                                // 获取电话
                                String phone = phoneInput.getText().toString();

                                // The phone is read again from the input when the response
                                // arrives. An edit made while the check was in flight is therefore
                                // what Register2Activity receives in its "mobile" extra.
                                Register2Activity.startForResult(Register1Activity.this, phone, registerRequestCode);
                            }
                        });
            }
        }
    }

    /**
     * 电话输入限制11位
     */
    class PhoneTextWatcher implements TextWatcher {
        /**
         * Maximum phone length. afterTextChanged trims any input beyond it.
         */
        private final int maxLength = 11;
        /**
         * temp holds the CharSequence passed to beforeTextChanged. afterTextChanged compares its
         * length against maxLength.
         */
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = phoneInput.getSelectionStart();
            selectionEnd = phoneInput.getSelectionEnd();
            // Over the cap, the range from one character before the cursor to the selection end is
            // deleted, and the text is then written back. For example, typing a 12th digit at the
            // end with the cursor at 12 deletes range 11 to 12, the digit just typed.
            if (temp.length() > maxLength) {
                AppUtils.showToastRes(R.string.phone_length_limit);
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                phoneInput.setText(s);
                phoneInput.setSelection(tempSelection);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * 界面返回监听
     */
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through the overridden onBackPressed, so the keyboard is hidden first.
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From Register2Activity, RESULT_OK with UserInfoConfig.updateInfo true goes to
        // navigateAfterRegister. RESULT_OK with updateInfo false reports the registration id and
        // opens PerfectInfoActivity. Any other result sets 101 and closes this screen.
        if (requestCode == registerRequestCode) { // 注册跳转

            if (resultCode == RESULT_OK) {
                if (UserInfoConfig.getInstance().updateInfo) {
                    navigateAfterRegister();
                } else {
                    // Same reporting pair as in navigateAfterRegister: the flag is set to false
                    // before reportRegisterId is called.
                    ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                    ChatAppConfigDataHelper.getInstance().reportRegisterId();
                    PerfectInfoActivity.startForResult(Register1Activity.this, profileRequestCode);
                }
            } else {
                // Result 101 goes back to whoever started this screen, so leaving the password
                // step without success also ends this step.
                setResult(101);
                onBackPressed();
            }
        } else if (requestCode == loginRequestCode) {
            // From phone login, only RESULT_OK is acted on. Any other result leaves this screen
            // open.
            if (resultCode == RESULT_OK) {
                navigateAfterRegister();
            }
        }
    }


    /**
     * 开启倒计时
     */
    private void startCountDown() {
        countDownView.start();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the normal back handling. This covers both the back key
        // and the back layout.
        DeviceUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    private void navigateAfterRegister() {
        // enterRoom is cleared unless this is the first login.
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }
        // Time in whole seconds. When no launch time is stored (0), the current time is saved and
        // used. For example, on that first pass both log lines print equal values.
        long curTime = System.currentTimeMillis() / 1000;
        long time = UserInfoConfig.getInstance().mLastLauchTimes;
        DebugLog.d(TAG, "CurTime:" + curTime + "LastTime:" + time);
        if (time == 0) {
            long newTime = curTime;
            UserInfoConfig.getInstance().updateLaunchTime(newTime);
            time = newTime;
        }
        DebugLog.d(TAG, "CurTime11:" + curTime + "LastTime:" + time);

        // Resets the report flag and reports the registration id before either branch below runs.
        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        ChatAppConfigDataHelper.getInstance().reportRegisterId();

        // With updateInfo true, the chat main screen opens in a new, cleared task and every
        // activity tracked by ActivityStack is finished. Otherwise the profile screen opens for
        // result.
        if (UserInfoConfig.getInstance().updateInfo == true) {
            ARouter.getInstance().build("/chat/ChatMainActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            ActivityStack.getInstance().finishAll();
        } else {
            PerfectInfoActivity.startForResult(this, profileRequestCode);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page event is sent before super.onCreate, so it fires ahead of any setup the base
        // class does there.
        OperationHelper.build().onEvent("GotoRegister_PhoneNumber&VerificationCodePage");

        super.onCreate(savedInstanceState);
    }


}
