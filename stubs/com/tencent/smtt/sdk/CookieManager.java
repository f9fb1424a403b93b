/*
 * Stand-in for the Tencent X5 (TBS) WebView SDK's CookieManager (com.tencent.smtt.sdk): the app's web views are
 * android.webkit ones here, so this hands each call to android.webkit.CookieManager.
 */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    private static android.webkit.CookieManager webkit() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setCookie(String url, String value) {
        webkit().setCookie(url, value);
    }

    public String getCookie(String url) {
        return webkit().getCookie(url);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        webkit().removeAllCookies(callback == null ? null : callback::onReceiveValue);
    }

    public void removeAllCookie() {
        webkit().removeAllCookie();
    }

    public void removeSessionCookie() {
        webkit().removeSessionCookie();
    }

    public void flush() {
        webkit().flush();
    }
}
