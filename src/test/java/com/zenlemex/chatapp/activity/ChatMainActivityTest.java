package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basemodule.resources.BaseApp;
import com.gj.basemodule.db.ChatDatabase;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.model.ConversationReportInfo;
import com.gj.basemodule.notice.InternalNoticeMessage;
import com.gj.basemodule.notice.InternalNoticeUtil;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.TimerManager;
import com.gj.rong.activity.RongConversationActivity;
import com.zenlemex.chatapp.R;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.AppBackend;

/**
 * The main screen's chores: the pop-up queue, the wipe of the old chat database, the app going to the background and
 * back, the in-app notice banner, the report of the device's position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

    /** idles the main looper (short sleeps between) until done, at most ~6 s (the pop-ups come on real-time timers) */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** a logged-in man with a complete profile on the main screen, as the launcher opens it for him */
    private static ActivityController<ChatMainActivity> mainScreen(AppBackend backend, String mobile) throws InterruptedException {
        BaseApp.foregroundCount = 0; // a new process has no started activity
        backend.createUser(mobile, "secret1", "Main" + mobile.substring(7), 1, "1995-05-05");
        AtomicBoolean in = new AtomicBoolean();
        LoginRepository.getInstance().login(mobile, "secret1").flatMap(r -> LoginRepository.getInstance().getMyInfo())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onNext(Object info) {
                        in.set(true);
                    }
                });
        waitUntil(in::get);
        UserPrefs.getInstance().setLogged(true);
        return Robolectric.buildActivity(ChatMainActivity.class).setup();
    }

    /** how many requests to path the backend served so far */
    private static long served(AppBackend backend, String path) {
        return backend.log.stream().filter(l -> l.startsWith(path + " ")).count();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @org.junit.After
    public void close() {
        com.lormedex.calridex.fragments.MessagesTab.closeAll(); // the answers under way land in this test
    }

    @Test
    public void theRewardEnvelopeFollowsTheTeenModeNoticeAndTheQueueGoesOnPastTheHeartRecommendation() throws Exception {
        AppBackend backend = AppBackend.start();
        long recommended = served(backend, "/mf/heartRecommend");
        ChatMainActivity main = mainScreen(backend, "13800000071").get();
        Dialog teen = ShadowDialog.getLatestDialog();
        assertNotNull(teen.findViewById(R.id.tvEnterTeenMode));

        teen.findViewById(com.lormedex.calridex.R.id.tvConfirm).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != teen);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertTrue(shows(reward.getWindow().getDecorView(), main.getString(R.string.reward_envelope_title)));

        reward.dismiss();
        waitUntil(() -> served(backend, "/mf/heartRecommend") > recommended);
        assertTrue(served(backend, "/mf/heartRecommend") > recommended);
    }

    @Test
    public void theMainScreenReportsTheDevicePosition() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AppBackend backend = AppBackend.start();

        mainScreen(backend, "13821000007");
        String uid = backend.uidOfMobile("13821000007");
        waitUntil(() -> backend.location(uid) != null);
        assertArrayEquals(new double[]{31.23, 121.47}, backend.location(uid), 1e-9);
    }

    @Test
    public void theMainScreenWipesTheChatDatabase() throws Exception {
        ConversationReportDao reports = ChatDatabase.getInstance().getConversationReportDao();
        ConversationReportInfo report = new ConversationReportInfo();
        report.setUid("100001");
        reports.insert(report);
        assertEquals(1, reports.countUnreported("100001"));

        mainScreen(AppBackend.start(), "13800000075");
        waitUntil(() -> reports.countUnreported("100001") == 0);
        assertEquals(0, reports.countUnreported("100001"));
    }

    @Test
    public void theAutoDialTimerPausesInTheBackgroundAndGoesOnInFront() throws Exception {
        AppBackend backend = AppBackend.start();
        long configs = served(backend, "/app/getIndexConfig");
        ActivityController<ChatMainActivity> main = mainScreen(backend, "13800000072");
        waitUntil(() -> served(backend, "/app/getIndexConfig") > configs);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle(); // the config's answer (re)starts the timer
        TimerManager timer = TimerManager.getInstance();
        assertTrue(timer.isRunning() && !timer.isPaused());

        main.pause().stop();
        assertTrue(timer.isPaused());

        main.start().resume();
        assertTrue(timer.isRunning());
        assertFalse(timer.isPaused());
    }

    @Test
    public void aNoticeBannerOpensTheChatButNotOnTheMessageTab() throws Exception {
        AppBackend backend = AppBackend.start();
        ChatMainActivity main = mainScreen(backend, "13800000073").get();
        String sender = backend.createUser("13800000074", null, "Sender", 2, "1996-06-06");
        InternalNoticeMessage notice = new InternalNoticeMessage();
        notice.setId(sender);
        notice.setName("Sender");
        notice.setContent("在吗？");

        InternalNoticeUtil.show(notice);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = main.findViewById(R.id.tvNoticeTitle);
        assertEquals("Sender", title.getText().toString());
        ((View) title.getParent().getParent()).performClick();
        assertEquals(RongConversationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(main.findViewById(R.id.tvNoticeTitle));

        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        InternalNoticeUtil.show(notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.tvNoticeTitle));
    }
}
