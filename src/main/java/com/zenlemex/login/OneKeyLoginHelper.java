package com.zenlemex.login;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.zenlemex.login.resource.LoginSdkController;

import image.loader.log.DebugLog;

/**
 * 极光一键登录：预取号、拉起授权页（带微信 / QQ / 其他手机号登录入口）、取 token
 */
public class OneKeyLoginHelper {

    private static final String TAG = "OneKeyLoginHelper";

    /** 当前环境不能一键登录（无可用 SIM 卡），改用短信验证码登录 */
    public static final int CODE_NOT_SUPPORTED = 2002;

    /** 授权页：取到 token / 用户关闭 */
    private static final int CODE_LOGIN_SUCCESS = 6000;
    private static final int CODE_LOGIN_CANCELED = 6002;

    private static final int PRE_LOGIN_TIMEOUT = 5000;
    private static final int LOGIN_TIMEOUT = 10000;

    private final Activity activity;
    private final OneKeyLoginListener listener;
    /** 点了授权页外的其他登录方式：授权页关闭不再回调 */
    private boolean otherLoginClicked;
    private boolean protocolChecked;

    public OneKeyLoginHelper(Activity activity, OneKeyLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setOtherLoginClicked(boolean otherLoginClicked) {
        this.otherLoginClicked = otherLoginClicked;
    }

    /**
     * 预取号：不支持一键登录时回调 {@link #CODE_NOT_SUPPORTED}
     */
    public static void preLogin(Context context, RequestCallback<String> callback) {
        LoginSdkController.INSTANCE.init(context);
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            callback.onResult(CODE_NOT_SUPPORTED, "当前网络环境不支持一键登录");
            return;
        }
        JVerificationInterface.preLogin(context, PRE_LOGIN_TIMEOUT, (code, content) -> {
            DebugLog.d(TAG, "preLogin code=" + code + " content=" + content);
            callback.onResult(code, content);
        });
    }

    /**
     * token 只能用一次：重新预取号再拉起授权页
     */
    public void relogin() {
        preLogin(activity, (code, content) -> {
            if (code == CODE_NOT_SUPPORTED) {
                listener.onOtherLogin();
            } else {
                openAuthPage();
            }
        });
    }

    /**
     * 拉起授权页
     */
    public void openAuthPage() {
        protocolChecked = false;
        JVerificationInterface.setCustomUIWithConfig(new JVerifyUIConfig.Builder()
                .addCustomView(loginEntry(R.string.one_key_wechat_login), true, (context, view) -> listener.onWechatLogin())
                .addCustomView(loginEntry(R.string.one_key_qq_login), true, (context, view) -> listener.onQqLogin())
                .addCustomView(loginEntry(R.string.one_key_other_login), true, (context, view) -> {
                    otherLoginClicked = true;
                    listener.onOtherLogin();
                })
                .build());
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        settings.setTimeout(LOGIN_TIMEOUT);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                if (cmd == 6) {
                    protocolChecked = true;
                } else if (cmd == 7) {
                    protocolChecked = false;
                }
                listener.onAuthEvent(cmd);
                if (cmd == 1 && !otherLoginClicked) {
                    listener.onAuthPageClosed(protocolChecked);
                }
            }
        });
        JVerificationInterface.loginAuth(activity, settings, (code, content, operator) -> activity.runOnUiThread(() -> {
            DebugLog.d(TAG, "loginAuth code=" + code + " operator=" + operator);
            if (code == CODE_LOGIN_SUCCESS) {
                listener.onSuccess(content);
            } else if (code != CODE_LOGIN_CANCELED) {
                listener.onOtherLogin();
            }
        }));
    }

    private TextView loginEntry(int textRes) {
        TextView entry = new TextView(activity);
        entry.setText(textRes);
        return entry;
    }
}
