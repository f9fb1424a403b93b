package com.calridex.audiochat.onevone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.basemodule.resources.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioChatAppTest {

    @Test
    public void applicationStartsAndTracksTheLaunchedActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AudioChatApp);
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.appContext);

        int activities = BaseApp.getActivityList().size();
        int started = BaseApp.foregroundCount;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), BaseApp.getCurrentActivity().get());
        assertSame(second.get(), BaseApp.getTopActivityRef().get());
        assertEquals(activities + 2, BaseApp.getActivityList().size());
        assertEquals(started + 2, BaseApp.foregroundCount);

        second.pause().stop().destroy();
        assertSame(first.get(), BaseApp.getCurrentActivity().get());
        assertEquals(started + 1, BaseApp.activityCount);
        first.pause().stop();
        assertEquals(started, BaseApp.startedActivityCount);
    }
}
