package com.zenlemex.login.activitys;

import static com.zenlemex.login.activitys.Screens.click;
import static com.zenlemex.login.activitys.Screens.nextStarted;
import static com.zenlemex.login.activitys.Screens.type;
import static com.zenlemex.login.activitys.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;

/** Registration: phone and SMS code, then a password; the new user is logged in and completes the profile next. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Register1 up to the code sent to mobile */
    private static Activity codeSent(AppBackend backend, String mobile) throws InterruptedException {
        Activity register1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(register1, R.id.register_phone_input, mobile);
        click(register1, R.id.register_count_down);
        waitUntil(() -> backend.lastCode(mobile) != null);
        return register1;
    }

    @Test
    public void aNewPhoneUserIsRegisteredLoggedInAndSentToProfileCompletion() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        String mobile = "13800001001";
        Activity register1 = codeSent(backend, mobile);

        type(register1, R.id.register_code_input, backend.lastCode(mobile));
        click(register1, R.id.register_next);
        Intent toPassword = nextStarted(register1);
        assertEquals(Register2Activity.class.getName(), toPassword.getComponent().getClassName());

        Activity register2 = Robolectric.buildActivity(Register2Activity.class, toPassword).setup().get();
        type(register2, R.id.register_password_input, "secret123");
        click(register2, R.id.register_button);
        waitUntil(register2::isFinishing);

        String uid = backend.uidOfMobile(mobile);
        assertNotNull(uid);
        assertEquals(Activity.RESULT_OK, shadowOf(register2).getResultCode());
        assertTrue(UserPrefs.getInstance().logged);
        assertEquals(uid, UserInfoConfig.getInstance().id);
        assertTrue(ShadowToast.showedToast(register2.getString(R.string.register_success)));

        shadowOf(register1).receiveResult(toPassword, Activity.RESULT_OK, null);
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(register1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeKeepsThePhoneStepWithTheServersMessage() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        String mobile = "13800001002";
        Activity register1 = codeSent(backend, mobile);
        String wrong = backend.lastCode(mobile).equals("000000") ? "111111" : "000000";

        type(register1, R.id.register_code_input, wrong);
        click(register1, R.id.register_next);
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));

        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(register1).getNextStartedActivity());
        assertFalse(register1.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsRefusedWithoutARequest() {
        AppBackend backend = AppBackend.start();
        Intent intent = new Intent().putExtra("mobile", "13800001003");
        Activity register2 = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();
        int requests = backend.log.size();

        type(register2, R.id.register_password_input, "12345");
        click(register2, R.id.register_button);

        assertTrue(ShadowToast.showedToast(register2.getString(R.string.password_length_format, 6, 16)));
        assertEquals(requests, backend.log.size());
        assertFalse(register2.isFinishing());
    }
}
