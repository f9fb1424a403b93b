package com.zenlemex.chatapp.match.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AppBackend;

/** A woman's date settings, opened from her dating tab: dating switched on and a video price, which a man then sees. */
@RunWith(RobolectricTestRunner.class)
public class VideoDateSettingFragmentTest {
    private ActivityController<VideoDateSettingActivity> settings;

    @After
    public void close() {
        if (settings != null) {
            settings.pause().stop().destroy();
        }
        DatingTab.closeAll();
    }

    @Test
    public void aWomansPriceIsSavedAndShownToAMan() throws Exception {
        AppBackend backend = AppBackend.start();
        String rose = backend.createUser("13816000021", "secret1", "Rose16021", 2, "1998-01-01");
        backend.createUser("13816000022", "secret1", "Jack16022", 1, "1995-05-05");

        DatingTab herTab = DatingTab.open("13816000021", "secret1");
        VideoDateSettingFragment header = DatingTab.find(herTab.wrapper.getChildFragmentManager(), VideoDateSettingFragment.class);
        Screens.resetClickGuard();
        header.requireView().performClick();
        settings = Robolectric.buildActivity(VideoDateSettingActivity.class, shadowOf(herTab.main).getNextStartedActivity()).setup();
        VideoDateSettingActivity screen = settings.get();
        Screens.resetClickGuard();
        screen.findViewById(R.id.vSwitcherLayout).performClick();
        Screens.waitUntil(() -> ((CheckBox) screen.findViewById(R.id.vSwitcher)).isChecked());
        screen.findViewById(R.id.vVideoPrice).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(2);
        TextView price = screen.findViewById(R.id.tvVideoPrice);
        Screens.waitUntil(() -> "100钻石/分钟".contentEquals(price.getText()));
        assertEquals("100", backend.dating.charge(rose, "video_fee"));
        settings.pause().stop().destroy();
        settings = null;
        DatingTab.closeAll();

        TextView shown = DatingTab.card(DatingTab.open("13816000022", "secret1").list(0), "Rose16021").findViewById(R.id.tvPrice);
        assertEquals("100钻石/分钟", shown.getText().toString());
    }
}
