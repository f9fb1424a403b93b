/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core) used for QQ / WeChat / Weibo sign-in: the real SDK
 * hands over to the platform's app (or a web page) and needs app keys. Here a platform counts as installed when
 * its app's package is installed (Robolectric: ShadowPackageManager.installPackage); Weibo set to web auth works
 * without it. getPlatformInfo signs in at once as this device's account of that platform: an openid / unionid /
 * uid generated once per platform and kept in the app's preferences (so the same account signs in again), a
 * fresh access token each time (Weibo: one per account, its login sends no openid), and the platform nickname.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** the action getPlatformInfo reports */
    public static final int ACTION_GET_PROFILE = 2;
    public static final int ACTION_DELETE = 1;

    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();
    private UMAuthListener pending;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs().contains(platform.name() + ".openid");
    }

    /** signs in on the platform and hands its profile to the listener (on the main thread, after onStart) */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        pending = listener;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending != listener) {
                return; // released meanwhile
            }
            pending = null;
            boolean web = platform == SHARE_MEDIA.SINA && config.getSinaAuthType() == 2;
            if (!web && !isInstall(activity, platform)) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("platform app not installed"));
                return;
            }
            listener.onComplete(platform, ACTION_GET_PROFILE, profile(platform));
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs().edit().remove(platform.name() + ".openid").remove(platform.name() + ".unionid").apply();
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** drops a sign-in still under way: its listener hears nothing more */
    public void release() {
        pending = null;
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        SharedPreferences prefs = prefs();
        String openId = prefs.getString(platform.name() + ".openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit()
                    .putString(platform.name() + ".openid", openId)
                    .putString(platform.name() + ".unionid", "u" + UUID.randomUUID().toString().replace("-", ""))
                    .apply();
        }
        String unionId = prefs.getString(platform.name() + ".unionid", null);
        // Weibo's login sends only the token: there it stays the same for the account
        String token = platform == SHARE_MEDIA.SINA ? "sina" + openId.toLowerCase() : UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", platform == SHARE_MEDIA.SINA ? openId : unionId);
        data.put("unionid", unionId);
        data.put("access_token", token);
        data.put("accessToken", token);
        data.put("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        data.put("expires_in", "7776000");
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7776000_000L));
        data.put("name", nameOf(platform) + "用户" + openId.substring(0, 4));
        return data;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mobileqq";
        }
    }

    private static String nameOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            case SINA:
                return "微博";
            default:
                return "QQ";
        }
    }
}
