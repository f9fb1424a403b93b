/*
 * Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, published on JitPack only,
 * which this build cannot reach): the same package, classes and members the app calls. Cookies live in
 * a cache and, when persistent, in SharedPreferences, so a login session outlives an app restart.
 */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /** name, value, expiresAt, domain, path, secure, httpOnly, hostOnly: one line, tab separated */
    private static String encode(Cookie cookie) {
        return cookie.name() + '\t' + cookie.value() + '\t' + cookie.expiresAt() + '\t' + cookie.domain() + '\t'
                + cookie.path() + '\t' + cookie.secure() + '\t' + cookie.httpOnly() + '\t' + cookie.hostOnly();
    }

    private static Cookie decode(String text) {
        String[] f = text.split("\t", -1);
        if (f.length != 8) {
            return null;
        }
        Cookie.Builder builder = new Cookie.Builder().name(f[0]).value(f[1]).expiresAt(Long.parseLong(f[2])).path(f[4]);
        builder = Boolean.parseBoolean(f[7]) ? builder.hostOnlyDomain(f[3]) : builder.domain(f[3]);
        if (Boolean.parseBoolean(f[5])) {
            builder.secure();
        }
        if (Boolean.parseBoolean(f[6])) {
            builder.httpOnly();
        }
        return builder.build();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = entry.getValue() instanceof String ? decode((String) entry.getValue()) : null;
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }
}
