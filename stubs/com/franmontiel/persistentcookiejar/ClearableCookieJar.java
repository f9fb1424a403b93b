/*
 * Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, published on JitPack only,
 * which this build cannot reach): the same package, classes and members the app calls. Cookies live in
 * a cache and, when persistent, in SharedPreferences, so a login session outlives an app restart.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** forgets the session cookies, keeps the persistent ones */
    void clearSession();

    /** forgets every cookie */
    void clear();
}
