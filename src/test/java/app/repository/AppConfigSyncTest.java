package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gj.basemodule.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import backend.AppBackend;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import tv.zenlemex.core.util.MmkvHelper;

@RunWith(RobolectricTestRunner.class)
public class AppConfigSyncTest {

    private static <T> T await(Observable<T> source) {
        TestObserver<T> observer = source.test();
        for (int i = 0; i < 100 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                observer.await(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void configSyncFillsAppConfigAndLevelIconsFromTheServer() {
        AppBackend backend = AppBackend.start();
        AppConfig fetched = await(AppConfigRepository.getInstance().fetchAppConfig());

        assertEquals(Collections.singletonList(backend.wsAddress()), AppConfig.getInstance().getWs());
        assertEquals(fetched.levelConfigVersion, AppConfig.getInstance().levelConfigVersion);

        await(AppConfigRepository.getInstance().fetchLevelIcons(fetched.levelConfigVersion));
        assertEquals(backend.baseUrl() + "/static/level/user_2.png", AppConfig.getInstance().mLevelConfigInfo.get("userlevel_2"));
        assertEquals(fetched.levelConfigVersion, AppConfig.getInstance().currentLevelConfigVersion);
        assertTrue(MmkvHelper.INSTANCE.getAllEntries("cf_user_level").containsKey("user_anchor_5"));
    }
}
