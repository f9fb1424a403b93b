package sensetime.senseme.com.effects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.MeTab;
import com.zenlemex.chatapp.mine.setting.SenseBeautySettingsActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sensetime.senseme.com.effects.view.BeautySeekBar;

/** The beauty settings of the me tab: the camera view's beauty panel (SenseBeautyFragment). */
@RunWith(RobolectricTestRunner.class)
public class SenseBeautyFragmentTest {

    @After
    public void close() {
        MeTab.closeAll();
        AppConfig.getInstance().useSenseBeauty = false;
    }

    /** opens the beauty settings from the me tab's menu (the camera permission granted) */
    public static SenseBeautySettingsActivity openBeautySettings(MeTab me) throws Exception {
        GridView menu = me.tab.getView().findViewById(R.id.gridViewMenuChat);
        Screens.waitUntil(() -> menu.getAdapter() != null);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (me.main.getString(R.string.user_beauty_settings).contentEquals(((TextView) item.findViewById(R.id.tvMenuTitle)).getText())) {
                Screens.resetClickGuard();
                menu.performItemClick(item, i, i);
            }
        }
        return MeTab.next(me.main, SenseBeautySettingsActivity.class);
    }

    /** opens the beauty settings; @return the panel's slider once the panel shows */
    private static BeautySeekBar openPanel(MeTab me) throws Exception {
        SenseBeautySettingsActivity settings = openBeautySettings(me);
        BeautySeekBar[] bar = new BeautySeekBar[1];
        Screens.waitUntil(() -> {
            for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SenseBeautyFragment && fragment.getView() != null) {
                    bar[0] = fragment.getView().findViewById(R.id.beauty_seek_bar);
                }
            }
            return bar[0] != null;
        });
        return bar[0];
    }

    @Test
    public void aSliderValueIsSavedAndRestoredAtTheNextOpen() throws Exception {
        MeTab.user("13821000001", "美颜0001");
        AppConfig.getInstance().useSenseBeauty = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MeTab me = MeTab.open("13821000001");

        BeautySeekBar bar = openPanel(me);
        assertEquals("whitening starts at its default 0.5", 100, bar.getProgress());
        SeekBar slider = (SeekBar) bar.getChildAt(0);
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(110, bar.getProgress());
        MeTab.closeAll();

        assertEquals(110, openPanel(MeTab.open("13821000001")).getProgress());
    }
}
