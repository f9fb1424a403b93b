package com.lormedex.calridex.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.activity.TempActivity;
import com.gj.basemodule.prefs.UserPrefs;
import com.zenlemex.chatapp.activity.FamilyApplyActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import backend.AppBackend;
import cn.jpush.android.api.JPushInterface;
import tv.zenlemex.core.util.MmkvHelper;

/** Pushes to a logged-in user whose app is in the background: a notification, whose tap opens the push's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ActivityController<TempActivity> temp;

    @After
    public void close() {
        if (temp != null) {
            temp.pause().stop().destroy();
        }
    }

    /**
     * a logged-in user (as the login leaves it: session, alias, privacy agreed) with no screen open (BaseApp's screen
     * list and counters are statics that outlive the screens earlier tests left: as in a new process); @return its uid
     */
    private String loggedIn(AppBackend backend, String mobile) throws Exception {
        java.lang.reflect.Field screens = com.basemodule.resources.BaseApp.class.getDeclaredField("activities");
        screens.setAccessible(true);
        ((List<?>) screens.get(null)).clear();
        com.basemodule.resources.BaseApp.activityCount = com.basemodule.resources.BaseApp.startedActivityCount = 0;
        com.basemodule.resources.BaseApp.foregroundCount = 0;
        String uid = backend.createUser(mobile, "secret1", "Push" + mobile.substring(7), 2, "1996-06-06");
        Screens.resetRouter();
        Screens.logIn(mobile, "secret1");
        UserPrefs.getInstance().setLogged(true);
        MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "1", "cfg");
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), uid, null, null);
        return uid;
    }

    /** the newest notification, once one is shown */
    private Notification shown() throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void aCallPushOpensTheCallScreen() throws Exception {
        AppBackend backend = AppBackend.start();
        String caller = backend.createUser("13820000031", null, "Caller31", 1, "1990-01-01");
        String me = loggedIn(backend, "13820000032");
        backend.pushCall(caller, me);

        shown().contentIntent.send();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] call = new Intent[1];
        Screens.waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && ChatCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                call[0] = next;
            }
            return call[0] != null;
        });
        assertTrue(call[0].toUri(0), call[0].toUri(0).contains(caller));
    }

    @Test
    public void aFamilyApplicationPushOpensTheApplications() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = loggedIn(backend, "13820000041");
        assertTrue(backend.pushNotice(me, "家族申请", "有人申请加入你的家族", Map.of("type", 8, "fid", "1")));

        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        temp = Robolectric.buildActivity(TempActivity.class, tap).setup();
        assertEquals(FamilyApplyActivity.class.getName(), Screens.nextStarted(temp.get()).getComponent().getClassName());
    }
}
