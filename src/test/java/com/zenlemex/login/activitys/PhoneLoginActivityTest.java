package com.zenlemex.login.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;

/** SMS-code login: the code the server sent logs in; a wrong one keeps the screen with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    private PhoneLoginActivity codeSentTo(AppBackend backend, String mobile) throws InterruptedException {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone_input)).setText(mobile);
        screen.findViewById(R.id.login_send_code).performClick();
        Screens.waitUntil(() -> backend.lastCode(mobile) != null);
        return screen;
    }

    @Test
    public void theSentCodeLogsInAndLoadsMyInfo() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        PhoneLoginActivity screen = codeSentTo(backend, "13800000011");

        ((EditText) screen.findViewById(R.id.login_code_input)).setText(backend.lastCode("13800000011"));
        screen.findViewById(R.id.login_button).performClick();
        Screens.waitUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(UserPrefs.getInstance().logged);
        assertEquals(70, AppConfig.getInstance().lastLoginUserPlatform);
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("/user/getMyInfoDetail")));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        UserPrefs.getInstance().setLogged(false);
        PhoneLoginActivity screen = codeSentTo(backend, "13800000012");
        String wrong = "0000".equals(backend.lastCode("13800000012")) ? "1111" : "0000";

        ((EditText) screen.findViewById(R.id.login_code_input)).setText(wrong);
        screen.findViewById(R.id.login_button).performClick();
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserPrefs.getInstance().logged);
    }

    @Test
    public void aTwelfthDigitIsTakenBackAndTheCursorStaysAtTheEnd() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.login_phone_input);
        phone.setText("13800000013");
        phone.setSelection(11);

        phone.getText().append("5");

        assertEquals("13800000013", phone.getText().toString());
        assertEquals(11, phone.getSelectionStart());
    }
}
