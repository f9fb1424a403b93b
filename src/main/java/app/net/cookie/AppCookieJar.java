/*
 * OkHttp cookie jar that keeps cookies in an in-memory set cache backed by SharedPreferences
 * through the persistent-cookie-jar library, and adds lookups by URL and name plus forced expiry.
 * Request-time calls go through the wrapped PersistentCookieJar, while getAllCookies reads the
 * persistor directly. Both public constructors build a fresh cache, so two instances over the same
 * preferences keep separate memory caches.
 */
package app.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class AppCookieJar implements ClearableCookieJar, CookieAccess {

    private PersistentCookieJar cookieJar;
    /**
     * Kept alongside the jar only so getAllCookies can read stored cookies for all hosts, not just
     * one URL.
     */
    private CookiePersistor persistor;

    public AppCookieJar(Context context) {
        this(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }

    public AppCookieJar(SharedPreferences preferences) {
        this(new SetCookieCache(), new SharedPrefsCookiePersistor(preferences));
    }

    private AppCookieJar(CookieCache cookieCache, CookiePersistor cookiePersistor) {
        persistor = cookiePersistor;
        cookieJar = new PersistentCookieJar(cookieCache, cookiePersistor);
    }

    @Override
    public List<Cookie> getCookies(HttpUrl url) {
        return cookieJar.loadForRequest(url);
    }

    @Override
    public List<Cookie> getAllCookies() {
        return persistor.loadAll();
    }

    @Override
    public void clear() {
        cookieJar.clear();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieJar.loadForRequest(url);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieJar.saveFromResponse(url, cookies);
    }

    /**
     * Returns the first cookie matching name exactly among those the jar would send to url, or
     * null when the name is empty or nothing matches.
     */
    @Override
    public Cookie getCookie(HttpUrl url, String name) {
        List<Cookie> cookies = cookieJar.loadForRequest(url);
        if (cookies == null || cookies.size() == 0 || TextUtils.isEmpty(name)) {
            return null;
        }

        Cookie retCookie = null;
        for (Cookie cookie : cookies) {
            if (name.equals(cookie.name())) {
                retCookie = cookie;
                break;
            }
        }
        return retCookie;
    }


    @Override
    public void clearSession() {
        cookieJar.clearSession();
    }

    /**
     * Rebuilds each cookie for url with an expiry of the current time and saves it back through
     * the jar, so later loads see it as expired; only domain, name, value and path are copied,
     * other attributes take builder defaults.
     */
    @Override
    public void refreshCookies(HttpUrl url) {
        List<Cookie> cookies =  getCookies(url);
        if(cookies == null || cookies.size() == 0){
            return;
        }
        List<Cookie> newCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            newCookies.add(new Cookie.Builder()
                    .domain(cookie.domain())
                    .expiresAt(System.currentTimeMillis())
                    .name(cookie.name())
                    .value(cookie.value())
                    .path(cookie.path())
                    .build());
        }
        cookieJar.saveFromResponse(url, newCookies);
    }
}
