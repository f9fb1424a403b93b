package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.ChatWelcomeActivity;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.chatapp.mine.setting.teenager.CloseTeenModeActivity;
import com.zenlemex.chatapp.mine.setting.teenager.ConfirmTeenModePasswordActivity;
import com.zenlemex.chatapp.mine.setting.teenager.SetTeenModePasswordActivity;
import com.zenlemex.chatapp.mine.setting.teenager.TeenModeExplainActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Teen mode from the settings: turned on with a password, its page at the next start, turned off only with that password. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
        UserPrefs.getInstance().setTeenMode(false);
    }

    /** types a 4-digit password into the page and taps its button */
    private static void enter(Activity page, String password, int button) throws Exception {
        Screens.type(page, R.id.etPassWord, password);
        MeTab.tap(page.findViewById(button));
    }

    @Test
    public void turnedOnItShowsItsPageAtTheNextStartAndAWrongPasswordDoesNotTurnItOff() throws Exception {
        MeTab.user("13814000041", "Me14h");
        MeTab tab = MeTab.open("13814000041");
        MeTab.tap(tab.tab.getView().findViewById(R.id.rlSetting));
        SettingsActivity settings = MeTab.next(tab.main, SettingsActivity.class);
        MeTab.tap(settings.findViewById(R.id.settings_rl_teenager));
        TeenModeExplainActivity explain = MeTab.next(settings, TeenModeExplainActivity.class);
        MeTab.tap(explain.findViewById(R.id.tvOpenTeenMode));
        SetTeenModePasswordActivity set = MeTab.next(explain, SetTeenModePasswordActivity.class);
        enter(set, "1234", R.id.tvNext);
        ConfirmTeenModePasswordActivity confirm = MeTab.next(set, ConfirmTeenModePasswordActivity.class);
        enter(confirm, "1234", R.id.tvConfirm);
        MeTab.next(confirm, TeenModeExplainActivity.class);
        assertTrue(UserPrefs.getInstance().isTeenMode);
        assertFalse(UserPrefs.getInstance().logged);

        ChatAppConfigDataHelper.Companion.setINSTANCE(null);
        Activity welcome = Robolectric.buildActivity(ChatWelcomeActivity.class).setup().get();
        TeenModeExplainActivity page = MeTab.next(welcome, TeenModeExplainActivity.class);
        MeTab.tap(page.findViewById(R.id.tvOpenTeenMode));
        CloseTeenModeActivity close = MeTab.next(page, CloseTeenModeActivity.class);
        enter(close, "4321", R.id.tvConfirm);
        assertEquals(close.getString(R.string.teen_mode_password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.getInstance().isTeenMode);
        enter(close, "1234", R.id.tvConfirm);
        assertFalse(UserPrefs.getInstance().isTeenMode);
    }
}
