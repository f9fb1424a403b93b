/*
 * Settings screen that shows or hides its rows by login state and app configuration, then sends
 * each row click to another screen, a web page, a permission request or the logout flow. The base
 * activity drives the hooks. initWidgets binds the rows, initViews sets their visibility and then
 * calls initTitleData, and setEventsListeners registers this activity as the shared click
 * listener. Logout stops messaging and the socket, waits for the server call, then clears local
 * login data and opens login. Log upload asks for storage permission, saves a persisted flag and
 * restarts the process through an alarm.
 */
package com.zenlemex.chatapp.mine.setting;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.activities.AnimSettingsActivity;
import com.lormedex.calridex.activities.PingActivity;
import com.lormedex.calridex.android.util.AppRouter;
import com.lormedex.calridex.android.util.DialogUtils;
import com.lormedex.calridex.common.ActivityStackManager;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.PreferenceUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.utils.WindowFlagsUtils;
import com.gj.basemodule.websocket.service.SocketManager;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.GetBackPwdActivity;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.R;
import com.yanzhenjie.permission.AndPermission;

import app.repository.UserRepository;

import app.security.trust.response.ApiResponse;

import app.im.tim.TimDelegate;

import app.chat.model.SessionCounter;

import tv.zenlemex.core.keyboard.screen.WindowMetrics;

import tv.zenlemex.core.util.AppUtils;

import tv.zenlemex.core.util.Md5Utils;

import tv.zenlemex.core.util.MmkvHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A single onClick handles every row registered in setEventsListeners except the bind-phone row,
 * which has its own lambda.
 */
public class SettingsActivity extends BaseMFragmentActivity implements View.OnClickListener {
    private TextView titleText;
    private RelativeLayout rightTextLayout, backLayout;
    private TextView rightText;

    private RelativeLayout msgSettingsLayout;
    private RelativeLayout adviceLayout;
    private RelativeLayout getBackPwdLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout blackListLayout;
    private RelativeLayout accountLayout;
    private TextView accountStatusText;
    private RelativeLayout chargeLayout;
    private RelativeLayout logLayout;
    private TextView logoutButton;
    private RelativeLayout animSettingsLayout;
    /**
     * Holds the wait dialog shown while the logout request runs. Each result path dismisses it
     * only if it is non-null and still showing.
     */
    private AlertDialog progressDialog;
    /**
     * 青少年模式切换button
     */
    private RelativeLayout teenagerLayout;
    private RelativeLayout msgReceivingLayout;
    private int clickCount = 0;
    private long lastClickTime = -1;

    private RelativeLayout bindPhoneLayout;

    @Override
    protected int getLayoutRes() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.activity_settings;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }


    /**
     * Every field used here is assigned in initWidgets, so that hook must run first or these calls
     * hit null.
     */
    @Override
    protected void setEventsListeners() {
        logoutButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        msgSettingsLayout.setOnClickListener(this);
        adviceLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        getBackPwdLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        logLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // These four rows are looked up by id here instead of being kept in fields. In onClick
        // they open web pages.
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.ry_user_private).setOnClickListener(this);
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_personal_collect).setOnClickListener(this);
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_personal_third_share).setOnClickListener(this);
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_user_private_abstract).setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        animSettingsLayout.setOnClickListener(this);
        teenagerLayout.setOnClickListener(this);
        msgReceivingLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(v -> openBindPhone(v));

    }

    /**
     * Binds the row fields only. The title views are bound later, in initViews.
     */
    @Override
    protected void initWidgets() {
        msgSettingsLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_msg_settings);
        adviceLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_advice);
        getBackPwdLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_get_back_pwd);
        blackListLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_backlist);
        aboutLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_about);
        checkUpdateLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_check_update);
        helpLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_help);
        logLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_log);
        chargeLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_charge);
        logoutButton = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_btn_logout);
        accountLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_account);
        accountStatusText = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_account_status);
        animSettingsLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_anim_settings);
        teenagerLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_teenager);
        msgReceivingLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_msg_receiving_settings);
        bindPhoneLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.rlBindPhone);
    }

    /**
     * Uses titleText, rightTextLayout, rightText and backLayout, which initViews assigns just
     * before calling this method, so it must not run earlier.
     */
    @Override
    protected void initTitleData() {
        titleText.setText(com.lormedex.calridex.R.string.a_main_tab_setting);

        rightTextLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightTextLayout.getLayoutParams();
        // Sets the right slot to 50 dp converted to pixels. requestLayout applies the new width.
        layoutParams.width = WindowMetrics.dpToPx(this, 50);
        rightTextLayout.setLayoutParams(layoutParams);
        rightTextLayout.requestLayout();
        // The slot shows two spaces, and its listener takes no action on tap.
        rightText.setText("  ");
        rightTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Back goes to onClick, which calls onBackPressed for rlBack.
        backLayout.setOnClickListener(this);

        // In check mode the log row is hidden even for a logged-in user. This overrides the
        // visibility that initViews set just before.
        if (AppConfig.getInstance().isCheckMode()) {
            logLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // Rows that need an account are visible only when UserPrefs reports a login. When logged
        // out they are GONE and take no space.
        boolean isLogin = UserPrefs.getInstance().logged;
        logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        msgSettingsLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        getBackPwdLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        blackListLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        logLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_account_title).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_account).setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // The title views are bound here, before initTitleData reads them.
        titleText = (TextView) findViewById(R.id.tvTitle);
        rightTextLayout = (RelativeLayout) findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.rlRightText);
        rightText = (TextView) findViewById(R.id.tvRightText);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);

        // The charge row is VISIBLE when isKsChannel is true and check mode is off. With any other
        // combination, such as both true, it is GONE.
        if (AppConfig.getInstance().isKsChannel && !AppConfig.getInstance().isCheckMode())
            chargeLayout.setVisibility(View.VISIBLE);
        else
            chargeLayout.setVisibility(View.GONE);
        //开进入房间过场配置
        if (AppConfig.getInstance().isCheckMode() || UserInfoConfig.getInstance().isHideLive()) {
            // This branch only hides the row. In check mode, or when live is hidden, the animation
            // row goes GONE; otherwise it keeps its layout default.
            animSettingsLayout.setVisibility(View.GONE);
        }
        // Called last, so the title views found above are already set.
        initTitleData();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Message 70 carries a map holding a key, and message 71 only shows a network toast. Any
        // other code is ignored.
        switch (msg.what) {
            case 70:
                // Expects msg.obj to be a Map with a non-null "key" entry. A missing entry would
                // throw at replaceAll.
                Map<String, String> data = (Map<String, String>) msg.obj;
                String key = (String) data.get("key");
                // Removes the PEM header and footer, then trims outer whitespace. For "-----BEGIN
                // PUBLIC KEY-----\nABC\n-----END PUBLIC KEY-----" the stored value is "ABC". Line
                // breaks inside a multi-line body are kept.
                String sub = key.replaceAll("-----BEGIN PUBLIC KEY-----|-----END PUBLIC KEY-----", "").trim();
                PreferenceUtils.putString("public_key", sub);
                break;
            case 71:
                AppUtils.showTextToast("网络不给力");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled. Result 100 counts as success and opens the main
        // screen; any other result goes to onLoginFailed.
        if (requestCode == Constants.REQUEST_CODE_LOGIN) {
            if (resultCode == 100) { // 登录成功
                Intent intent = new Intent(SettingsActivity.this, ChatMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                onLoginFailed();
            }
        }
    }

    private void onLoginFailed() {
    }

    @Override
    public void onClick(View v) {
        // Back is tested on its own, outside the else-if chain that follows.
        int id = v.getId();

        if (id == R.id.rlBack) {
            onBackPressed();
        }

        if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_msg_settings) {
            // Rows guarded this way ignore a tap that isFastDoubleClick reports as a quick repeat,
            // so two fast taps do not open the screen twice.
            if (AppUtils.isFastDoubleClick()) return;
            startActivity(new Intent(SettingsActivity.this.mActivity, MsgSettingsActivity.class));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_msg_receiving_settings) {
            startActivity(new Intent(SettingsActivity.this.mActivity, MsgReceiveSettingsActivity.class));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_advice) {
            startActivity(new Intent(SettingsActivity.this.mActivity, FeedbackActivity.class));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_about) {
            if (AppUtils.isFastDoubleClick()) return;
            startActivity(new Intent(SettingsActivity.this.mActivity, AboutActivity.class));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_get_back_pwd) {
            if (AppUtils.isFastDoubleClick()) return;
            gotoActivity(GetBackPwdActivity.class, false, null, null);
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_charge) {
            if (AppUtils.isFastDoubleClick()) return;
            startActivity(new Intent(SettingsActivity.this, ChargeSettingActivity.class));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_anim_settings) {
            // Logs an analytics event before opening the animation settings.
            MobclickAgent.onEvent(BaseApp.appContext, "chooseModelOfEnterBroadcast");
            AppRouter.startActivityWithExtra(mActivity, AnimSettingsActivity.class, false, null, null);

        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_help) {
            if (AppUtils.isFastDoubleClick()) return;
            gotoActivity(PingActivity.class, false, null, null);
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_btn_logout) {
            // Logout is refused with a toast while a call is showing in a room, before any dialog
            // appears.
            if (ChatCallManger.getInstance().isShowingInRoom()) {
                AppUtils.showToastRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.calling_please_again_later);
                return;
            }
            // The first listener belongs to the cancel button and adds nothing to closing the
            // dialog. The second listener runs the logout.
            DialogUtils.createConfirmDialog(SettingsActivity.this.mActivity,
                    com.SHtianjai3v9jydjpl.bfsapp.R.string.a_main_exit_message,
                    com.lormedex.calridex.R.string.logout_cancel, com.lormedex.calridex.R.string.determine,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Local messaging is stopped before the server call: IM logout, then a
                            // sticky SessionCounter(-1) so later subscribers also see the reset,
                            // then socket disconnect. These steps stay done even if the request
                            // later fails.
                            TimDelegate.logoutTim(null);
                            EventBus.getDefault().postSticky(new SessionCounter(-1));
                            SocketManager.getInstance().disconnect();
                            //弹出等待框
                            progressDialog = Utils.showProgress(SettingsActivity.this.mActivity);
                            //退出登录后，将登录相关记录信息清空
                            UserRepository.getInstance().logout().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SettingsActivity.this,
                                    Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
                                // The logout request is auto-disposed at ON_DESTROY, so neither
                                // callback runs once this screen is destroyed. On error only the
                                // wait dialog closes, and the local logged-in state is left as it
                                // was.
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                // Local cleanup runs only after the server answers. The response
                                // body is not read.
                                @Override
                                public void onNext(ApiResponse apiResponse) {


                                    // isFemale is read from UserInfoConfig, so this check must
                                    // come before UserInfoConfig.logout clears it. Speed-dating
                                    // status 1 is reset to 0 for female users only.
                                    boolean isFemale = UserInfoConfig.getInstance().isFemale();
                                    if (isFemale && UserPrefs.getInstance().getVideoSpeedDatingStatus() == 1) {
                                        UserPrefs.getInstance().setVideoSpeedDatingStatus(0);
                                    }

                                    UserPrefs.getInstance().setLogged(false);
                                    UserInfoConfig.logout();

                                    // Clears the push alias by setting it to an empty string with
                                    // no tags.
                                    JPushInterface.setAliasAndTags(SettingsActivity.this.mActivity, "", null, null);

                                    // Limited to this app's package, so only its own receivers get
                                    // the status change, with login_status_type set to 2.
                                    Intent loginCancelIntent = new Intent("login_status_change_action");
                                    loginCancelIntent.putExtra("login_status_type", 2);
                                    loginCancelIntent.setPackage(getApplicationContext().getPackageName());
                                    sendBroadcast(loginCancelIntent);

                                    ChatAppConfigDataHelper.getInstance().setReportFlag(false);

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // getSystemService can return null, hence the check before
                                    // cancelling all of this app's notifications.
                                    NotificationManager notificationManager =
                                            (NotificationManager) SettingsActivity.this.mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (notificationManager != null) {
                                        notificationManager.cancelAll();
                                    }
                                    // 退出登录，清除一键登录缓存
                                    JVerificationInterface.clearPreLoginCache();
                                    // Opens login and finishes this screen, so back does not
                                    // return to settings for the logged-out account.
                                    LoginHelper.startLogin(SettingsActivity.this, true,false);
                                    finish();
                                }
                            });

                        }
                    });
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_backlist) {
            if (AppUtils.isFastDoubleClick()) return;
            MobclickAgent.onEvent(AppUtils.getApplicationContext(), "blockList");
            BlackListActivity.start(this);
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.ry_user_private) {
            UrlActivity.start(this, WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_account) { //账户安全
            if (AppUtils.isFastDoubleClick()) return;
            AccountSafeActivity.launch(SettingsActivity.this);
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_log) { //点击上传日志
            if (AppUtils.isFastDoubleClick()) return;
            uploadLogWithPermission();
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_personal_collect) { // 个人信息收集清单
            // These web rows use isFastClick(500) instead, and open the page only when it reports
            // no fast click.
            if (!AppUtils.isFastClick(500)) UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.PERSONAL_COLLECT));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_personal_third_share) { // 个人信息共享清单
            if (!AppUtils.isFastClick(500)) UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.PERSONAL_THIRD_SHARE));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.setting_user_private_abstract) { // 隐私政策摘要
            if (!AppUtils.isFastClick(500)) UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.SETTING_PRIVATE_ABSTRACT));
        } else if (id == com.SHtianjai3v9jydjpl.bfsapp.R.id.settings_rl_teenager) { //青少年模式
            // Teen mode is also blocked during an in-room call. Otherwise it opens by ARouter path
            // string, which must match the route registered for the target screen.
            if (ChatCallManger.getInstance().isShowingInRoom()) {
                AppUtils.showToastRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.teen_mode_tips);
            } else {
                // 跳转到青少年模式说明界面
                ARouter.getInstance().build("/live/TeenModeExplainActivity").navigation();
            }
        }
    }

    /**
     * Paired with unlockScreenCapture as the dev dialog's show and dismiss listeners, so capture
     * is blocked while the dialog is open and allowed again after it closes.
     */
    private void lockScreenCapture(DialogInterface dialog) {
        Utils.requestDisallowCapture(SettingsActivity.this);
    }

    private void unlockScreenCapture(DialogInterface dialog) {
        Utils.clearDisallowCapture(SettingsActivity.this);
    }

    /**
     * Hashes the typed text with MD5 and compares the hex digest with a fixed one. A match unlocks
     * dev mode on the SettingDevActivity companion, opens that screen and closes the dialog. A
     * mismatch only shows a toast and leaves the dialog open for another try.
     */
    private void checkDevPassword(EditText editText, Dialog dialog, View v) {
        if (Md5Utils.md5(editText.getText().toString()).equals("d5a491261af8c59ab013fb10df56aebf")) {
            SettingDevActivity.Companion.setDevModeUnlocked(true);
            openDevSettings();
            dialog.dismiss();
        } else {
            AppUtils.showTextToast("密码错误");
        }
    }

    private void openDevSettings() {
        startActivity(new Intent(this, SettingDevActivity.class));
    }

    /**
     * Tells the user that uploading logs needs a restart. The positive button leads to restartApp.
     */
    private void showRestartAppDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.uploag_log_need_restart_app)
                .setPositiveTextRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.now_restart_app)
                .setOnPositiveClickListener(this::onRestartClicked)
                .setCancelable(true)
                .build()
                .show();
    }

    /**
     * Granting storage uploads nothing directly; it only leads to the restart dialog.
     */
    private void onStorageGranted(List<String> permissions) {
        showRestartAppDialog();
    }

    /**
     * Once dev mode is unlocked, the password dialog is skipped.
     */
    private void showDevSettingDialog() {
        if (SettingDevActivity.Companion.isDevModeUnlocked()) {
            openDevSettings();
            return;
        }
        Dialog dialog = new Dialog(this, R.style.base_dialog);
        View view = getLayoutInflater().inflate(com.SHtianjai3v9jydjpl.bfsapp.R.layout.dialog_dev_setting, null);
        dialog.setContentView(view);
        // Outside taps do not close the dialog, but the back key does. In both cases the dismiss
        // listener allows capture again.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        EditText editText = view.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.dev_setting_psw_edit);
        view.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.dev_setting_confirm_text).setOnClickListener((v) -> checkDevPassword(editText, dialog, v));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // 300 by 200 dp, converted to pixels for this screen.
        int width = WindowMetrics.dpToPx(this, 300);
        int height = WindowMetrics.dpToPx(this, 200);
        attr.height = height;
        attr.width = width;
        window.setAttributes(attr);
        dialog.setOnShowListener(this::lockScreenCapture);
        dialog.setOnDismissListener(this::unlockScreenCapture);
        dialog.show();
    }

    private void onRestartClicked(View v) {
        restartApp();
    }

    /**
     * Guarded by isFastDoubleClick so repeated taps do not schedule several restarts.
     */
    public void restartApp() {
        if (AppUtils.isFastDoubleClick()) return;
        // The flag is written before the process dies, so the next launch can see that a log
        // upload is pending.
        MmkvHelper.INSTANCE.putValueById("need_upload_log_key", "true", "cfg");
        Context context = SettingsActivity.this.getBaseContext();
        Intent i = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ONE_SHOT is passed through WindowFlagsUtils.adjustStatusBarFlags before use, with
        // request code 0.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),
                0, i, WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_ONE_SHOT));
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is set on the wall clock (RTC) for 200 ms from now. It must be scheduled
        // before killProcess, since nothing after that call runs.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
        // Every tracked activity is finished before the process is killed.
        ActivityStackManager.getInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE at runtime. The rationale callback continues the request at
     * once, denial shows a toast, and a grant shows the restart dialog.
     */
    private void uploadLogWithPermission() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(this::onStorageGranted)
                .onDenied((p) -> {
                    AppUtils.showTextToast("开启存储权限才可以上传日志哦！");
                })
                .rationale((context, p, executor) -> executor.execute())
                .h("需要获取您的存储权限，以正常使用上传功能")
                .start();
    }

    private void openBindPhone(View v){
        startActivity(new Intent(this,SettingBindPhoneActivity.class));
    }
}
