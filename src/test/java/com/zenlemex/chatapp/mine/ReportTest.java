package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.gj.basemodule.common.Constants;
import com.lormedex.calridex.R;
import com.lormedex.calridex.android.util.AppRouter;
import com.zenlemex.chatapp.mine.setting.ReportActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.AppBackend;

/** Reporting a user (the page the chat's and the profile's "report" open). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    @Test
    public void aReportReachesTheBackendAndNoReasonIsRefused() throws Exception {
        AppBackend backend = AppBackend.start();
        String other = MeTab.user("13814000061", "Bad14k");
        MeTab.user("13814000062", "Me14k");
        MeTab tab = MeTab.open("13814000062");
        AppRouter.openReportActivity(tab.main, Constants.COMMON_REPORT_TYPE_USER, other);
        ReportActivity report = MeTab.next(tab.main, ReportActivity.class);

        MeTab.tap(report.findViewById(R.id.tvReportSubmit));
        assertEquals(report.getString(R.string.friends_report_choose_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.log.stream().anyMatch(l -> l.startsWith("/app/appUserReport ") && l.contains("id=" + other)));

        ((RadioButton) report.findViewById(R.id.rbReportReason2)).setChecked(true);
        MeTab.tap(report.findViewById(R.id.tvReportSubmit));
        Screens.waitUntil(report::isFinishing);
        String sent = backend.log.stream().filter(l -> l.startsWith("/app/appUserReport ") && l.contains("id=" + other))
                .findFirst().orElse("");
        assertTrue(sent, sent.contains("reason=2"));
    }
}
