package com.sdk.xmwebviewsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.MeTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.AppBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Online customer service: the me tab's "联系客服" (check mode) opens the Holly CRM page with the user's identity, which
 * its own bridge closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @After
    public void close() {
        UserInfoConfig.getInstance().aosStatus = 0;
        MeTab.closeAll();
    }

    @Test
    public void contactCustomerServiceLoadsTheServicePageLoggedIn() throws Exception {
        AppBackend backend = AppBackend.start();
        String uid = MeTab.user("13820000061", "Kefu61");
        backend.setReviewAccount(uid, true);
        MeTab tab = MeTab.open("13820000061");
        TextView entry = tab.tab.getView().findViewById(R.id.tvHelpAndFeedBack);
        Screens.waitUntil(() -> "联系客服".contentEquals(entry.getText()));
        assertEquals("联系客服", entry.getText().toString());

        MeTab.tap(tab.tab.getView().findViewById(R.id.rlHelpAndFeedBack));
        XMSimpleWebViewActivity service = MeTab.next(tab.main, XMSimpleWebViewActivity.class);
        WebView web = service.findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WebConstants.getFullWebMDomain(WebConstants.CUSTOMER_SERVICE) + "?partnerid=" + uid + "&nickname=Kefu61"));
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(url)), CookieManager.getInstance().getCookie(url).contains("PHPSESSID="));

        // the page's link: Robolectric runs no JavaScript, so its bridge call is made on the object the page is given
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Matcher call = Pattern.compile("AndroidXM\\.webrtcEvent\\('([^']*)'\\)").matcher(html.replace("&quot;", "\""));
        assertTrue(html, html.contains("<title>在线客服</title>") && html.contains("Kefu61，您好") && call.find());
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidXM");
        java.lang.reflect.Method webrtcEvent = bridge.getClass().getMethod("webrtcEvent", String.class);
        webrtcEvent.setAccessible(true);
        webrtcEvent.invoke(bridge, call.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isFinishing());
    }
}
