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
import org.skia.skottie.SkottieView;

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

    /** the operator sets url as the login wallpaper effect; a new process's config sync reads it */
    private void wallpaperEffect(String url) throws Exception {
        backend.appConfig.put("wpAnimation", url);
        com.zenlemex.login.http.ChatAppConfigDataHelper.Companion.setINSTANCE(null);
        com.zenlemex.login.http.ChatAppConfigDataHelper.getInstance()
                .startSyncDataFromNetwork(Robolectric.setupActivity(android.app.Activity.class));
        Screens.waitUntil(() -> url.equals(AppConfig.getInstance().wpAnimation));
    }

    /** opens the login screen; returns its effect view once the effect's layers are in it */
    private GJEffectView openLoginScreen(int layers) throws Exception {
        Screens.resetClickGuard();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(screen);
        GJEffectView effect = screen.get().findViewById(R.id.effect_view);
        Screens.waitUntil(() -> effect.getChildCount() == layers);
        return effect;
    }

    @Test
    public void aTwoLayerWallpaperEffectIsDownloadedOncePlayedToItsEndAndKept() throws Exception {
        String url = EffectRoutes.twoLayerEffect(backend, "wallpaper");
        wallpaperEffect(url);
        ShadowLog.clear();
        String path = url.substring(backend.baseUrl().length());

        GJEffectView effect = openLoginScreen(2);
        assertEquals(View.VISIBLE, effect.getVisibility());
        assertEquals(2, effect.getChildCount());
        File kept = new File(EffectFileHelper.getFilePath(effect.getContext(), CacheKeyUtil.buildKey(url)));
        assertTrue(kept.isFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("the effect's end callback fires", ShadowLog.getLogsForTag(LoginActivity.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("onAnimationEnd")));

        openLoginScreen(2);
        assertEquals("the kept package is played again without a download", 1,
                backend.log.stream().filter(line -> line.startsWith(path)).count());
    }

    @Test
    public void aSkottieEffectPlaysOnceTheNativeLibraryIsLoadedWhichIsLoadedOnce() throws Exception {
        wallpaperEffect(EffectRoutes.skottieEffect(backend, "wallpaper_skottie"));
        ShadowLog.clear();

        assertTrue(openLoginScreen(1).getChildAt(0) instanceof SkottieView);
        openLoginScreen(1);
        assertEquals(1, ShadowLog.getLogsForTag("Log2").stream().filter(log -> log.msg.equals("so 已加载完成")).count());
    }
}
