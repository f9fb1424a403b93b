/*
 * Clears or fills the cookie store of the Tencent X5 web view used by in-app pages. clearCookies
 * wipes every stored cookie, using one API on newer Android and a sync-manager sequence on older
 * versions. syncCookies copies the cookies that the app's HTTP session holds for its cookie domain
 * into the web view under three base URLs, so pages loaded there carry the same session.
 */
package com.lormedex.calridex.common.cookie;

import android.content.Context;
import android.os.Build;

import com.gj.basemodule.common.Consts;
import com.gj.basemodule.network.SessionCookieManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;

import okhttp3.Cookie;

import tv.zenlemex.core.util.AppUtils;

/**
 * Cookie 清空保存工具类
 */
public class CookieHelper {
    private static final String secondSiteUrl = "https://m.site-two.example";
    private static final String firstSiteUrl = "https://m.site-one.example";

    /**
     * 清除本地cookies
     */
    public static void clearCookies(Context context) {
        // From API 22 the removal runs with no callback and flush writes the result out; below
        // that the sync manager has to be created and running around removeAllCookie and
        // removeSessionCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * [同步cookies到本地X5--webview]
     */
    public static void syncCookies() {
        List<Cookie> cookies = SessionCookieManager.getInstance().getCookies(Consts.getCookieDomain());
        // When the session holds no cookies for the domain, the web view store is left as it is.
        if (cookies == null || cookies.size() == 0) {
            return;
        }
        // Before API 21 a CookieSyncManager has to exist before CookieManager is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(AppUtils.getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            // Only name=value is written, so the domain, path, expiry and secure flags of the
            // OkHttp cookie are dropped and each copy is scoped by the URL given.
            cookieManager.setCookie(Consts.BASE_M_URL_SERVER, cookie.name() + "=" + cookie.value());
            cookieManager.setCookie(firstSiteUrl, cookie.name() + "=" + cookie.value());
            cookieManager.setCookie(secondSiteUrl, cookie.name() + "=" + cookie.value());
        }
    }
}
