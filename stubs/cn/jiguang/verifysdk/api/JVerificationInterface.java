/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification): one-key phone login through the carrier,
 * a proprietary service that needs an appkey and a SIM. Here the "carrier" is the device's telephony state: one-key
 * login is possible when the SIM is ready (Robolectric: ShadowTelephonyManager.setSimState). preLogin answers 7000
 * (or 6001 without a usable SIM); loginAuth shows the auth page as a dialog over the activity (masked number,
 * agreement box, login button, the app's custom views) and, on the login button, answers 6000 with a freshly
 * generated one-time token; closing it answers 6002. Page events: 1 closed, 2 opened, 6/7 agreement (un)checked,
 * 8 login button clicked.
 */
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

public class JVerificationInterface {

    private static final int CODE_INIT_SUCCESS = 8000;
    private static final int CODE_PRELOGIN_SUCCESS = 7000;
    private static final int CODE_LOGIN_SUCCESS = 6000;
    private static final int CODE_LOGIN_FAILED = 6001;
    private static final int CODE_LOGIN_CANCELED = 6002;

    private static boolean initSuccess;
    /** operator of the last successful preLogin, null when there is none cached */
    private static String preLoginOperator;
    private static JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().build();
    private static Dialog authPage;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        if (callback != null) {
            callback.onResult(CODE_INIT_SUCCESS, "init success");
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** one-key login needs a ready SIM */
    public static boolean checkVerifyEnable(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (!checkVerifyEnable(context)) {
            preLoginOperator = null;
            listener.onResult(CODE_LOGIN_FAILED, "no usable sim");
            return;
        }
        preLoginOperator = operator(context);
        listener.onResult(CODE_PRELOGIN_SUCCESS, "prelogin success");
    }

    public static void clearPreLoginCache() {
        preLoginOperator = null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (!(context instanceof Activity) || !checkVerifyEnable(context)) {
            listener.onResult(CODE_LOGIN_FAILED, "fetch token failed", null);
            return;
        }
        dismissLoginAuthActivity();
        Activity activity = (Activity) context;
        String operator = preLoginOperator != null ? preLoginOperator : operator(context);
        AuthPageEventListener events = settings.getAuthPageEventListener();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);

        TextView number = new TextView(activity);
        number.setText(maskedNumber(context));
        page.addView(number);

        CheckBox agreement = new CheckBox(activity);
        agreement.setText(uiConfig.privacyText);
        agreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (events != null) {
                events.onEvent(isChecked ? 6 : 7, isChecked ? "checkbox checked" : "checkbox unchecked");
            }
        });
        page.addView(agreement);

        final boolean[] answered = {false};
        Button login = new Button(activity);
        login.setText(uiConfig.logBtnText);
        login.setOnClickListener(v -> {
            if (events != null) {
                events.onEvent(8, "login button clicked");
            }
            if (!agreement.isChecked()) {
                Toast.makeText(activity, "请先同意服务条款", Toast.LENGTH_SHORT).show();
                return;
            }
            answered[0] = true;
            preLoginOperator = null; // a token is spent once; the next login asks again
            if (settings.isAutoFinish()) {
                dialog.dismiss();
            }
            listener.onResult(CODE_LOGIN_SUCCESS, "jv_" + UUID.randomUUID().toString().replace("-", ""), operator);
        });
        page.addView(login);

        for (JVerifyUIConfig.CustomView custom : uiConfig.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            custom.view.setOnClickListener(v -> {
                if (custom.finishFlag) {
                    answered[0] = true;
                    dialog.dismiss();
                }
                if (custom.callback != null) {
                    custom.callback.onClicked(activity, v);
                }
            });
            page.addView(custom.view);
        }

        dialog.setContentView(page);
        dialog.setOnDismissListener(d -> {
            authPage = null;
            if (events != null) {
                events.onEvent(1, "auth page closed");
            }
            if (!answered[0]) {
                listener.onResult(CODE_LOGIN_CANCELED, "user cancel login", operator);
            }
        });
        authPage = dialog;
        dialog.show();
        if (events != null) {
            events.onEvent(2, "auth page opened");
        }
    }

    public static void dismissLoginAuthActivity() {
        if (authPage != null && authPage.isShowing()) {
            authPage.dismiss();
        }
        authPage = null;
    }

    private static String operator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperator();
        if (name != null && (name.startsWith("46001") || name.startsWith("46006"))) {
            return "CU";
        }
        if (name != null && (name.startsWith("46003") || name.startsWith("46005") || name.startsWith("46011"))) {
            return "CT";
        }
        return "CM";
    }

    private static String maskedNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = null;
        try {
            line = manager == null ? null : manager.getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (line == null || line.length() < 11) {
            return "本机号码";
        }
        line = line.substring(line.length() - 11);
        return line.substring(0, 3) + "****" + line.substring(7);
    }
}
