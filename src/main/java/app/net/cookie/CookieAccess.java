/*
 * Read and expiry operations on cookies, by URL, by URL and name, or across all stored hosts.
 */
package app.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieAccess {

    List<Cookie> getCookies(HttpUrl url);

    List<Cookie> getAllCookies();

    Cookie getCookie(HttpUrl url, String name);

    void refreshCookies(HttpUrl url);
}
