package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.activity.DeleteAccountAcitivity;
import com.zenlemex.chatapp.activity.VerifyDeleteAccountActivity;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.mine.setting.AboutActivity;
import com.zenlemex.chatapp.mine.setting.AccountSafeActivity;
import com.zenlemex.chatapp.mine.setting.AutoPickupActivity;
import com.zenlemex.chatapp.mine.setting.BlackListActivity;
import com.zenlemex.chatapp.mine.setting.ChargeSettingActivity;
import com.zenlemex.chatapp.mine.setting.FeedbackActivity;
import com.zenlemex.chatapp.mine.setting.MsgReceiveSettingsActivity;
import com.zenlemex.chatapp.mine.setting.MsgSettingsActivity;
import com.zenlemex.chatapp.mine.setting.SettingBindPhoneActivity;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.AppBackend;
import tv.zenlemex.core.util.MmkvHelper;

/** The settings the me tab opens: log-out, the blacklist, the message switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    /** the me tab of a new user, its settings screen opened from it */
    private static SettingsActivity settings(String mobile, String nickname) throws Exception {
        MeTab.user(mobile, nickname);
        MeTab tab = MeTab.open(mobile);
        MeTab.tap(tab.tab.getView().findViewById(R.id.rlSetting));
        return MeTab.next(tab.main, SettingsActivity.class);
    }

    @Test
    public void logOutEndsAtTheLoginScreen() throws Exception {
        SettingsActivity settings = settings("13814000031", "Me14e");
        MeTab.tap(settings.findViewById(R.id.settings_btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.clickText(confirm.getWindow().getDecorView(), settings.getString(R.string.determine));

        MeTab.next(settings, LoginActivity.class);
        assertFalse(UserPrefs.getInstance().logged);
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertTrue(AppBackend.start().log.stream().anyMatch(l -> l.startsWith("/user/logout ")));
    }

    @Test
    public void theBlacklistListsABlockedUserAndUnblockingRemovesThem() throws Exception {
        String blocked = MeTab.user("13814000033", "Blocked14f");
        SettingsActivity settings = settings("13814000032", "Me14f");
        Screens.answer(UserRepository.getInstance().addBlacklist(blocked));

        MeTab.tap(settings.findViewById(R.id.settings_rl_backlist));
        BlackListActivity blacklist = MeTab.next(settings, BlackListActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Blocked14f", ((TextView) row.findViewById(R.id.tvBlackName)).getText().toString());

        MeTab.tap(row.findViewById(R.id.tvBlackRemove));
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(Screens.answer(com.zenlemex.chatapp.mine.UserEditRepository.getInstance().getPersonList(0)).isEmpty());
    }

    @Test
    public void aMessageSwitchChangesTheValueTheBackendHolds() throws Exception {
        SettingsActivity settings = settings("13814000034", "Me14g");
        String me = AppBackend.start().uidOfMobile("13814000034");
        MeTab.tap(settings.findViewById(R.id.settings_rl_msg_settings));
        Activity switches = MeTab.next(settings, MsgSettingsActivity.class);

        MeTab.tap(switches.findViewById(R.id.rl_switch_location));
        Screens.waitUntil(() -> AppBackend.start().userConfig(me, "hide_location") != null);
        assertEquals("1", AppBackend.start().userConfig(me, "hide_location"));
        android.widget.CompoundButton shown = switches.findViewById(R.id.switch_location);
        Screens.waitUntil(shown::isChecked);
        MeTab.tap(switches.findViewById(R.id.rl_switch_location));
        Screens.waitUntil(() -> "0".equals(AppBackend.start().userConfig(me, "hide_location")));
        assertEquals("0", AppBackend.start().userConfig(me, "hide_location"));
    }

    @Test
    public void aFeedbackNoteReachesTheBackendAndClosesThePage() throws Exception {
        SettingsActivity settings = settings("13814000039", "Fb14n");
        MeTab.tap(settings.findViewById(R.id.settings_rl_advice));
        FeedbackActivity feedback = MeTab.next(settings, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.etFeedbackContent)).setText("消息提醒有时不响");
        ((TextView) feedback.findViewById(R.id.etFeedbackContact)).setText("13814000039");
        MeTab.tap(feedback.findViewById(R.id.tvFeedbackSubmit));
        Screens.waitUntil(feedback::isFinishing);

        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> notes = AppBackend.start().feedback(AppBackend.start().uidOfMobile("13814000039"));
        assertEquals("消息提醒有时不响", notes.get(0).get("content"));
    }

    @Test
    public void theSettingsEntriesOpenTheirPages() throws Exception {
        SettingsActivity settings = settings("13814000035", "Set14h");
        int[] entries = {R.id.settings_rl_msg_receiving_settings, R.id.settings_rl_about, R.id.rlBindPhone, R.id.settings_rl_account,
                R.id.ry_user_private, R.id.setting_personal_collect, R.id.setting_personal_third_share, R.id.setting_user_private_abstract};
        Class<?>[] pages = {MsgReceiveSettingsActivity.class, AboutActivity.class, SettingBindPhoneActivity.class, AccountSafeActivity.class,
                UrlActivity.class, UrlActivity.class, UrlActivity.class, UrlActivity.class};
        for (int i = 0; i < entries.length; i++) {
            MeTab.tap(settings.findViewById(entries[i]));
            MeTab.next(settings, pages[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void uploadingTheLogRestartsTheAppWithTheLogMarkedForUpload() throws Exception {
        SettingsActivity settings = settings("13814000038", "Me14m");
        shadowOf(settings.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTab.tap(settings.findViewById(R.id.settings_rl_log));
        Screens.resetClickGuard();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.now_restart_app));

        assertEquals("true", MmkvHelper.INSTANCE.getStringById("need_upload_log_key", "cfg"));
        assertNotNull(shadowOf(settings.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
        MmkvHelper.INSTANCE.putValueById("need_upload_log_key", "false", "cfg"); // later starts upload nothing
    }

    @Test
    public void theAutoGreetSwitchChangesTheValueTheBackendHolds() throws Exception {
        AppBackend.start().createUser("13814000036", "secret1", "Her14i", 2, "1996-06-06");
        AutoPickupActivity autoGreet = openFromMenu("13814000036", R.string.user_auto_pickup_setting, AutoPickupActivity.class);
        CompoundButton on = autoGreet.findViewById(R.id.switch_hide_auto_pickup);
        MeTab.tap(autoGreet.findViewById(R.id.rl_auto_pickup));
        Screens.waitUntil(on::isChecked);
        assertTrue(on.isChecked());
        assertEquals(1, Screens.answer(UserRepository.getInstance().getAutoPickupSetting()).authStatus);
    }

    /** the screen the me tab's menu item titled title opens, mobile logged in */
    private static <T extends Activity> T openFromMenu(String mobile, int title, Class<T> screen) throws Exception {
        MeTab tab = MeTab.open(mobile);
        GridView menu = tab.tab.getView().findViewById(R.id.gridViewMenuChat);
        Screens.waitUntil(() -> menu.getAdapter() != null);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (tab.main.getString(title).contentEquals(((TextView) item.findViewById(R.id.tvMenuTitle)).getText())) {
                Screens.resetClickGuard();
                menu.performItemClick(item, i, i);
            }
        }
        return MeTab.next(tab.main, screen);
    }

    @Test
    public void theChargeSettingsShowWhatSheSavedWhenSheLogsInAgain() throws Exception {
        String her = AppBackend.start().createUser("13814000071", "secret1", "Fee30a", 2, "1996-06-06");
        ChargeSettingActivity page = openFromMenu("13814000071", R.string.charge_settings, ChargeSettingActivity.class);
        CompoundButton voiceAllowed = page.findViewById(R.id.switchVoiceAllow);
        assertTrue(voiceAllowed.isChecked()); // she takes calls until she says otherwise
        Screens.type(page, R.id.etVideoPrice, "30");
        Screens.type(page, R.id.etVoicePrice, "12");
        Screens.type(page, R.id.etTextPrice, "3");
        MeTab.tap(page.findViewById(R.id.tvSavePrice));
        MeTab.tap(voiceAllowed);
        Screens.waitUntil(() -> AppBackend.start().dating.charge(her, "text_fee") != null
                && AppBackend.start().dating.charge(her, "voice_auth") != null);
        assertEquals("30", AppBackend.start().dating.charge(her, "video_fee"));
        assertEquals("12", AppBackend.start().dating.charge(her, "voice_fee"));

        MeTab.closeAll();
        page = openFromMenu("13814000071", R.string.charge_settings, ChargeSettingActivity.class);
        assertEquals("30", ((TextView) page.findViewById(R.id.etVideoPrice)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.etVoicePrice)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.etTextPrice)).getText().toString());
        assertTrue(((CompoundButton) page.findViewById(R.id.switchVideoAllow)).isChecked());
        assertFalse(((CompoundButton) page.findViewById(R.id.switchVoiceAllow)).isChecked());
    }

    @Test
    public void deletingTheAccountTakesTheSmsCodeLocksItAndEndsAtTheLoginScreen() throws Exception {
        SettingsActivity settings = settings("13814000037", "Del14j");
        MeTab.tap(settings.findViewById(R.id.settings_rl_account));
        AccountSafeActivity safety = MeTab.next(settings, AccountSafeActivity.class);
        MeTab.tap(safety.findViewById(R.id.rl_cancel_account));
        DeleteAccountAcitivity notice = MeTab.next(safety, DeleteAccountAcitivity.class);
        View delete = notice.findViewById(R.id.btnDeleteAccount);
        for (int i = 0; i < 10 && !delete.hasOnClickListeners(); i++) {
            Screens.waitUntil(delete::hasOnClickListeners); // the notice counts 15 s down first
        }
        MeTab.tap(delete);
        VerifyDeleteAccountActivity verify = MeTab.next(notice, VerifyDeleteAccountActivity.class);
        Screens.type(verify, R.id.etPhone, "13814000037");
        MeTab.tap(verify.findViewById(R.id.tvGetCode));
        Screens.waitUntil(() -> AppBackend.start().lastCode("13814000037", "lock") != null);
        Screens.type(verify, R.id.etVerifyCode, AppBackend.start().lastCode("13814000037", "lock"));
        MeTab.tap(verify.findViewById(R.id.btnConfirm));
        Screens.waitUntil(() -> verify.getSupportFragmentManager().findFragmentByTag("") != null);
        ((DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("")).requireDialog()
                .findViewById(R.id.tvDeleteConfirm).performClick();

        MeTab.next(verify, LoginActivity.class);
        assertFalse(UserPrefs.getInstance().logged);
        assertNotNull(Screens.answer(LoginRepository.getInstance().login("13814000037", "secret1")).blockUserInfo);
    }
}
