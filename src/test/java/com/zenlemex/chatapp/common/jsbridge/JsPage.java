package com.zenlemex.chatapp.common.jsbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * An H5 page shown in the app's web view: Robolectric runs no JavaScript, so a link of the page is followed by fetching
 * the page the web view loaded and making the bridge call its link makes ("android.method(args)") on the bridge object
 * the app gave the web view.
 */
public final class JsPage {
    private JsPage() {
    }

    /** follows the page's link that calls method, as a tap on it would */
    public static void tap(WebView view, String method) throws Exception {
        com.zenlemex.login.activitys.Screens.resetClickGuard();
        String url = shadowOf(view).getLastLoadedUrl();
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Matcher call = Pattern.compile(UrlFragment.JS_NAME + "\\." + method + "\\(([^)]*)\\)").matcher(html);
        assertTrue(method + " not on " + url + ": " + html, call.find());
        String[] args = call.group(1).isEmpty() ? new String[0] : call.group(1).split(",");
        Object bridge = shadowOf(view).getJavascriptInterface(UrlFragment.JS_NAME);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    String arg = args[i].trim().replaceAll("^'|'$", "");
                    values[i] = m.getParameterTypes()[i] == int.class ? Integer.parseInt(arg) : arg;
                }
                m.invoke(bridge, values);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the bridge has no " + method);
    }
}
