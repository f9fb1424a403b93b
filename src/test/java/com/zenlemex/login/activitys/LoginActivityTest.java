package com.zenlemex.login.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.google.gson.Gson;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;
import com.lormedex.calridex.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.AppBackend;

/** The login screen: agreement gate, QQ sign-in, one-key phone login, visitor mode and the banned-user dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppBackend backend;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Screens.resetClickGuard();
        Screens.resetRouter();
        backend = AppBackend.start();
        AppConfig.getInstance().agreementType = 1;
    }

    private LoginActivity agreedLoginScreen(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View agree = dialog.findViewById(R.id.common_dialog_positive);
            if (agree != null) agree.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    @org.junit.After
    public void close() {
        com.lormedex.calridex.fragments.MessagesTab.closeAll(); // the answers under way land in this test
    }

    @Test
    public void qqLoginIsRefusedUntilTheAgreementIsTickedThenSignsInANewUserToProfileCompletion() throws InterruptedException {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LoginActivity login = agreedLoginScreen(new Intent());

        login.findViewById(R.id.btn_login_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_agreement_warning).getVisibility());
        assertFalse(backend.log.stream().anyMatch(l -> l.startsWith("/user/qqLogin")));

        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.btn_login_qq).performClick();
        Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserPrefs.getInstance().logged);
        assertNotNull(backend.userInfo(UserInfoConfig.getInstance().id));
    }

    @Test
    public void aNewUserLogsInBySmsCompletesTheProfileAndReachesTheMainScreen() throws Exception {
        UserPrefs.getInstance().setLogged(false);
        LoginActivity login = agreedLoginScreen(new Intent());
        shadowOf(login.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.btn_login_phone).performClick();
        Intent toPhoneLogin = Screens.nextStarted(login);

        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, toPhoneLogin).setup().get();
        Screens.type(phone, R.id.login_phone_input, "13800000041");
        Screens.click(phone, R.id.login_send_code);
        Screens.waitUntil(() -> backend.lastCode("13800000041") != null);
        Screens.type(phone, R.id.login_code_input, backend.lastCode("13800000041"));
        Screens.click(phone, R.id.login_button);
        Screens.waitUntil(phone::isFinishing);
        shadowOf(login).receiveResult(toPhoneLogin, shadowOf(phone).getResultCode(), null);
        Intent toProfile = Screens.nextStarted(login);
        assertEquals(PerfectInfoActivity.class.getName(), toProfile.getComponent().getClassName());

        PerfectInfoActivity profile = Robolectric.buildActivity(PerfectInfoActivity.class, toProfile).setup().get();
        Screens.waitUntil(() -> profile.findViewById(R.id.rlMale) != null);
        Screens.click(profile, R.id.rlMale);
        Screens.click(profile, R.id.btnNext);
        Screens.waitUntil(() -> profile.findViewById(R.id.edtNickname) != null
                && ((TextView) profile.findViewById(R.id.edtNickname)).length() > 0);
        Screens.click(profile, R.id.btnNext);
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenlemex.chatapp.activity.ChatMainActivity", toMain.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName()).asSubclass(android.app.Activity.class), toMain).setup();
        assertTrue(UserInfoConfig.getInstance().updateInfo);
    }

    @Test
    public void oneKeyLoginWithoutASimFallsBackToSmsLogin() throws InterruptedException {
        LoginActivity login = agreedLoginScreen(new Intent());
        shadowOf(login.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);

        login.findViewById(R.id.btn_login_phone).performClick();
        Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyLoginWithASimSignsInWithTheVerificationToken() throws InterruptedException {
        LoginActivity login = agreedLoginScreen(new Intent());
        shadowOf(login.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);

        login.findViewById(R.id.btn_login_phone).performClick();
        View authPage = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (findText(dialog.getWindow().getDecorView(), "本机号码一键登录") != null) authPage = dialog.getWindow().getDecorView();
        }
        findCheckBox(authPage).setChecked(true);
        findText(authPage, "本机号码一键登录").performClick();
        Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("/user/mobileLoginByToken_JiGuang")));
        assertTrue(UserPrefs.getInstance().logged);
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastLoginPanelLogsTheStoredAccountInAgain() throws InterruptedException {
        String uid = backend.createUser("13800000031", "secret31", "老用户", 2, "1995-01-01");
        AppConfig.getInstance().updateLastLoginUserPlatform(5);
        AppConfig.getInstance().updateLastLoginNameSecret("13800000031", "secret31");
        LoginActivity login = agreedLoginScreen(new Intent());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_last_login).getVisibility());
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);

        login.findViewById(R.id.btn_last_login).performClick();
        Screens.waitUntil(login::isFinishing);

        assertTrue(UserPrefs.getInstance().logged);
        assertEquals(uid, UserInfoConfig.getInstance().id);
        assertTrue(UserInfoConfig.getInstance().updateInfo);
    }

    @Test
    public void theConfiguredVideoWallpaperIsDownloadedAndCheckedByItsMd5() throws Exception {
        byte[] video = "not really an mp4".getBytes();
        backend.appConfig.put("wpVideoFrame", backend.putFile("/wallpaper/frame.png", "image/png", new byte[]{1}));
        backend.appConfig.put("wpVideo", backend.putFile("/wallpaper/login.mp4", "video/mp4", video));
        backend.appConfig.put("wpVideoMd5", String.format("%032x",
                new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(video))));
        com.zenlemex.login.http.ChatAppConfigDataHelper.Companion.setINSTANCE(null); // a new process's config sync
        com.zenlemex.login.http.ChatAppConfigDataHelper.getInstance()
                .startSyncDataFromNetwork(Robolectric.setupActivity(android.app.Activity.class));
        Screens.waitUntil(() -> AppConfig.getInstance().wpVideo != null);

        LoginActivity login = agreedLoginScreen(new Intent());
        java.io.File dir = login.getExternalFilesDir("videos");
        Screens.waitUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == video.length);

        assertEquals("login.mp4", dir.listFiles()[0].getName());
        assertEquals(video.length, dir.listFiles()[0].length());
        backend.appConfig.clear();
    }

    @Test
    public void theRegisterEntryOpensRegistration() {
        LoginActivity login = agreedLoginScreen(new Intent());

        login.findViewById(R.id.tv_register).performClick();

        assertEquals(Register1Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorModeSignsOutAndOpensTheMainScreenWhoseMessageTabAsksForALogin() throws Exception {
        AppConfig.getInstance().showVisitor = true;
        UserPrefs.getInstance().setLogged(true);
        LoginActivity login = agreedLoginScreen(new Intent());

        login.findViewById(R.id.btn_login_visitor).performClick();

        assertFalse(UserPrefs.getInstance().logged);
        assertEquals("0", UserInfoConfig.getInstance().id);
        assertTrue(login.isFinishing());
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity main = Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), toMain).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(1).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aScreenThatNeedsLoginSendsAVisitorToTheLoginScreenWithoutTheVisitorEntry() {
        AppConfig.getInstance().showVisitor = true;
        UserPrefs.getInstance().setLogged(false);
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);

        assertTrue(com.zenlemex.login.LoginHelper.needLogin(screen));

        Intent next = shadowOf(screen).getNextStartedActivity();
        LoginActivity login = agreedLoginScreen(next);
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_visitor).getVisibility());
    }

    @Test
    public void aBannedUserSeesTheReasonAndMustTickTheAgreementToConfirm() {
        LoginResponse.BlockUserInfoDTO block = new Gson().fromJson("{\"reason\":\"违规发言\"}", LoginResponse.BlockUserInfoDTO.class);
        LoginActivity login = agreedLoginScreen(new Intent().putExtra("data", block));
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_block_reason) != null) dialog = d;
        }

        assertEquals("违规发言", ((TextView) dialog.findViewById(R.id.tv_block_reason)).getText().toString());
        dialog.findViewById(R.id.btn_block_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_agreement_warning).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.cb_protocol)).setChecked(true);
        dialog.findViewById(R.id.btn_block_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static CheckBox findCheckBox(View root) {
        if (root instanceof CheckBox) return (CheckBox) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = findCheckBox(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
