package com.sensetime.sensearsourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gj.basemodule.common.AppConfig;
import com.zenlemex.chatapp.mine.MeTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.AppBackend;
import backend.EffectRoutes;
import sensetime.senseme.com.effects.SenseBeautyFragmentTest;
import sensetime.senseme.com.effects.utils.StickerUtils;
import sensetime.senseme.com.effects.view.StickerItem;

/** The beauty panel's stickers: SenseAR materials listed, downloaded and cached through the SenseAR SDK. */
@RunWith(RobolectricTestRunner.class)
public class SenseArMaterialTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        MeTab.closeAll();
        AppConfig.getInstance().useSenseBeauty = false;
    }

    /** opens the beauty settings from the me tab's menu, which shows the beauty panel */
    private static void openBeautySettings() throws Exception {
        SenseBeautyFragmentTest.openBeautySettings(MeTab.open("13821000002"));
    }

    private static StickerItem sticker(String name) {
        for (StickerItem item : StickerUtils.getStickerItems()) {
            if (name.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    private long downloads(String path) {
        return backend.log.stream().filter(line -> line.startsWith(path)).count();
    }

    @Test
    public void theStickerGroupsMaterialIsListedDownloadedAndCached() throws Exception {
        EffectRoutes.addSenseArMaterial(backend, "stickers", "m2", "兔耳朵");
        MeTab.user("13821000002", "贴纸0002");
        AppConfig.getInstance().useSenseBeauty = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        openBeautySettings();
        Screens.waitUntil(() -> sticker("兔耳朵") != null);
        assertTrue(backend.log.stream().anyMatch(line -> line.startsWith("/sensear/v2/materials/list")));
        assertTrue("the material's file is in the SenseAR cache", new File(sticker("兔耳朵").path).isFile());
        assertEquals(1, downloads("/static/sensear/m2.zip"));
        MeTab.closeAll();

        int lists = (int) downloads("/sensear/v2/materials/list");
        openBeautySettings();
        Screens.waitUntil(() -> downloads("/sensear/v2/materials/list") > lists);
        for (int i = 0; i < 20; i++) { // the listed material reaches the cache (a download would be logged)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("the cached material is not fetched again", 1, downloads("/static/sensear/m2.zip"));
    }
}
