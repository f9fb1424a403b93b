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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
import com.lormedex.calridex.fragments.MessageFragment;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.mine.UserFragment;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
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
        return MessagesTab.track(Robolectric.buildActivity(ChatMainActivity.class).setup());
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
        MessagesTab.closeAll(); // the answers under way land in this test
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

        reward.findViewById(R.id.common_dialog_positive).performClick(); // 领取
        String taken = main.getString(R.string.reward_taken, "35");
        waitUntil(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(taken, ShadowToast.getTextOfLatestToast());
        waitUntil(() -> served(backend, "/mf/heartRecommend") > recommended);
        assertTrue(served(backend, "/mf/heartRecommend") > recommended);
        AtomicReference<RewardShowBean> left = new AtomicReference<>();
        UserRepository.getInstance().getRewardTaskShow(0).subscribe(new ResponseObserver<RewardShowBean>() {
            @Override
            public void onNext(RewardShowBean rewards) {
                left.set(rewards);
            }
        });
        waitUntil(() -> left.get() != null);
        assertTrue(left.get().list.isEmpty()); // the task is not offered again
    }

    @Test
    public void theOperatorsPopUpsComeUpOnceEach() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.appConfig.put("daySign", true);
        backend.appConfig.put("showQuiz", true);
        backend.appConfig.put("treatWin", "1,1"); // the anti-fraud notice once a day
        try {
            ChatMainActivity main = mainScreen(backend, "13821000008").get();
            List<String> shown = new ArrayList<>();
            Dialog handled = null;
            while (shown.size() < 8 && !(shown.contains("sign") && shown.contains("quiz"))) {
                Dialog before = handled;
                waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
                handled = ShadowDialog.getLatestDialog();
                Fragment sign = main.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog");
                shown.add(sign != null && ((DialogFragment) sign).getDialog() == handled ? "sign"
                        : handled.findViewById(R.id.tv_answer) != null ? "quiz" : "other");
                handled.dismiss();
            }
            assertEquals(shown.toString(), 1, Collections.frequency(shown, "sign"));
            assertEquals(shown.toString(), 1, Collections.frequency(shown, "quiz"));

            MessagesTab.showTab(main, ChatMainActivity.messageTabIndex, MessageFragment.class);
            waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnMore) != null);
            Dialog fraud = ShadowDialog.getLatestDialog();
            assertNotNull(fraud.findViewById(R.id.btnMore));
            fraud.dismiss();
            MessagesTab.showTab(main, ChatMainActivity.meTabIndex, UserFragment.class);
            MessagesTab.showTab(main, ChatMainActivity.messageTabIndex, MessageFragment.class);
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnMore) != null).count() > 1);
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnMore) != null).count()); // not again
        } finally {
            backend.appConfig.keySet().removeAll(List.of("daySign", "showQuiz", "treatWin"));
        }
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
