/*
 * Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, published on JitPack only,
 * which this build cannot reach): the same package, classes and members the app calls. Cookies live in
 * a cache and, when persistent, in SharedPreferences, so a login session outlives an app restart.
 */
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
