/*
 * Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, published on JitPack only,
 * which this build cannot reach): the same package, classes and members the app calls. Cookies live in
 * a cache and, when persistent, in SharedPreferences, so a login session outlives an app restart.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    /** adds the cookies, each replacing a cached one of the same name, domain and path */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
