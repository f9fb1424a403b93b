package com.gj.basemodule.network;

import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.Consts;

import java.util.Collections;
import java.util.List;

import app.net.cookie.AppCookieJar;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 会话 Cookie：网络请求所用的 CookieJar，以及按名读取服务器下发的 Cookie（PHPSESSID、uid ...）
 */
public class SessionCookieManager {
    private static final SessionCookieManager INSTANCE = new SessionCookieManager();
    private AppCookieJar cookieJar;

    public static SessionCookieManager getInstance() {
        return INSTANCE;
    }

    public synchronized AppCookieJar getCookieJar() {
        if (cookieJar == null) {
            cookieJar = new AppCookieJar(BaseApp.appContext);
        }
        return cookieJar;
    }

    /**
     * @return 服务器地址下名为 name 的 Cookie 值，没有时为 null
     */
    public String getCookie(String name) {
        HttpUrl url = HttpUrl.parse(Consts.BASE_URL_SERVER);
        Cookie cookie = url == null ? null : getCookieJar().getCookie(url, name);
        return cookie == null ? null : cookie.value();
    }

    /**
     * @param domain 域名或地址
     */
    public List<Cookie> getCookies(String domain) {
        HttpUrl url = HttpUrl.parse(domain.contains("://") ? domain : "http://" + domain + "/");
        return url == null ? Collections.emptyList() : getCookieJar().getCookies(url);
    }
}
