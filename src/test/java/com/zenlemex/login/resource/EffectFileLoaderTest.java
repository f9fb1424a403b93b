package com.zenlemex.login.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gj.basemodule.common.AppConfig;
import com.gj.effect.GJEffectView;
import com.gj.effect.file.EffectFileHelper;
import com.lormedex.calridex.R;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.effect.loader.util.CacheKeyUtil;
import backend.AppBackend;
import backend.EffectRoutes;

/** The login screen's wallpaper effect: fetched through EffectFileLoader into the effect folder, played, kept. */
@RunWith(RobolectricTestRunner.class)
public class EffectFileLoaderTest {
    private final AppBackend backend = AppBackend.start();
    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    @After
    public void close() {
        screens.forEach(ActivityController::destroy);
        backend.appConfig.clear();
    }

    /** opens the login screen; returns its effect view once the effect's two layers are in it */
    private GJEffectView openLoginScreen() throws Exception {
        Screens.resetClickGuard();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(screen);
        GJEffectView effect = screen.get().findViewById(R.id.effect_view);
        Screens.waitUntil(() -> effect.getChildCount() == 2);
        return effect;
    }

    @Test
    public void aTwoLayerWallpaperEffectIsDownloadedOncePlayedToItsEndAndKept() throws Exception {
        String url = EffectRoutes.twoLayerEffect(backend, "wallpaper");
        backend.appConfig.put("wpAnimation", url);
        com.zenlemex.login.http.ChatAppConfigDataHelper.Companion.setINSTANCE(null); // a new process's config sync
        com.zenlemex.login.http.ChatAppConfigDataHelper.getInstance()
                .startSyncDataFromNetwork(Robolectric.setupActivity(android.app.Activity.class));
        ShadowLog.clear();
        Screens.waitUntil(() -> url.equals(AppConfig.getInstance().wpAnimation));
        String path = url.substring(backend.baseUrl().length());

        GJEffectView effect = openLoginScreen();
        assertEquals(View.VISIBLE, effect.getVisibility());
        assertEquals(2, effect.getChildCount());
        File kept = new File(EffectFileHelper.getFilePath(effect.getContext(), CacheKeyUtil.buildKey(url)));
        assertTrue(kept.isFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("the effect's end callback fires", ShadowLog.getLogsForTag(LoginActivity.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("onAnimationEnd")));

        openLoginScreen();
        assertEquals("the kept package is played again without a download", 1,
                backend.log.stream().filter(line -> line.startsWith(path)).count());
    }
}
