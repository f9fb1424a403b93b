package com.zenlemex.chatapp.common.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.gj.basemodule.common.WebConstants;
import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.mine.setting.FeedbackActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.AppBackend;

/** H5 pages: a page opened through UrlLauncher loads from the server and calls the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private ActivityController<UrlActivity> page;

    @After
    public void close() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        MessagesTab.closeAll();
    }

    @Test
    public void theVipCentreOpensFeedbackThroughTheBridge() throws Exception {
        AppBackend.start().createUser("13820000001", "secret1", "Web0001", 1, "1995-05-05");
        MessagesTab tab = MessagesTab.open("13820000001", "secret1");
        android.view.View offer = tab.select(MessagesTab.SEEN_ME).findViewById(R.id.tvOpenVip);
        Screens.resetClickGuard();
        offer.performClick();

        page = Robolectric.buildActivity(UrlActivity.class, Screens.nextStarted(tab.main)).setup();
        WebView web = (WebView) page.get().getSupportFragmentManager().findFragmentById(R.id.containerUrl).getView();
        assertEquals(WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());

        JsPage.tap(web, "feedback");
        Intent next = Screens.nextStarted(page.get());
        assertTrue(next.toString(), next.getComponent().getClassName().equals(FeedbackActivity.class.getName()));
    }
}
