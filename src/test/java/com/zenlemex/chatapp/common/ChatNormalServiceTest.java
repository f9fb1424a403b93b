package com.zenlemex.chatapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.route.service.ChatNormalService;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.SimpleUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An H5 page opened through the chat module's service, as the login screen opens its agreements. */
@RunWith(RobolectricTestRunner.class)
public class ChatNormalServiceTest {

    @Test
    public void openWebPageShowsThePageInTheBaseActivityWithTheAppVersion() {
        ARouter.getInstance().navigation(ChatNormalService.class)
                .openWebPage(RuntimeEnvironment.getApplication(), "http://127.0.0.1/agreement.html", false);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleUrlActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SimpleUrlActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview_simple);
        assertEquals("http://127.0.0.1/agreement.html?version=1.0", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
