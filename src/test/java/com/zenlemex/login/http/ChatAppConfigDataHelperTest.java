package com.zenlemex.login.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.network.SessionCookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.AppBackend;
import tv.zenlemex.core.util.MmkvHelper;

@RunWith(RobolectricTestRunner.class)
public class ChatAppConfigDataHelperTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean served(AppBackend backend, String path) {
        return backend.log.stream().anyMatch(line -> line.startsWith(path + " "));
    }

    @Test
    public void startSyncFillsTheConfigAndReportsTheDevice() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        // as a new process starts: the helper and the level icons of earlier tests in this JVM (a login syncs too) are gone
        ChatAppConfigDataHelper.Companion.setINSTANCE(null);
        AppConfig.getInstance().updateCurrentLevelConfigVersion("0");
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();

        ChatAppConfigDataHelper.getInstance().startSyncDataFromNetwork(welcome);

        waitFor(() -> MmkvHelper.INSTANCE.getAllEntries("cf_user_level").containsKey("user_anchor_5")
                && served(backend, "/app/reportJPushRegistrationId") && served(backend, "/app/reportDeviceId"));
        assertEquals(Collections.singletonList(backend.wsAddress()), AppConfig.getInstance().getWs());
        assertEquals(backend.baseUrl() + "/static/level/user_2.png", AppConfig.getInstance().mLevelConfigInfo.get("userlevel_2"));
        assertEquals(AppConfig.getInstance().levelConfigVersion, AppConfig.getInstance().currentLevelConfigVersion);
        assertNotNull(SessionCookieManager.getInstance().getCookie("PHPSESSID"));
    }
}
