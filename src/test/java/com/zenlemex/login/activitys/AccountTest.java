package com.zenlemex.login.activitys;

import static com.zenlemex.login.activitys.Screens.answer;
import static com.zenlemex.login.activitys.Screens.click;
import static com.zenlemex.login.activitys.Screens.logIn;
import static com.zenlemex.login.activitys.Screens.nextStarted;
import static com.zenlemex.login.activitys.Screens.type;
import static com.zenlemex.login.activitys.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.CropImageActivity;
import com.lormedex.calridex.R;
import com.lormedex.user.oauth.AuthInfo;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import backend.AppBackend;

/** The account screens after sign-up: profile completion, password reset, phone binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void profileCompletionSubmitsGenderAndTheSuggestedNickname() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        String uid = backend.createUser("13800002001", "secret123", null, 0, null);
        logIn("13800002001", "secret123");
        assertFalse(UserInfoConfig.getInstance().updateInfo);

        Activity screen = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.rlMale) != null);
        click(screen, R.id.rlMale);
        click(screen, R.id.btnNext);
        waitUntil(() -> screen.findViewById(R.id.edtNickname) != null
                && ((EditText) screen.findViewById(R.id.edtNickname)).length() > 0);
        String nickname = ((EditText) screen.findViewById(R.id.edtNickname)).getText().toString();
        click(screen, R.id.btnNext);
        waitUntil(screen::isFinishing);

        Map<String, Object> user = backend.userInfo(uid);
        assertEquals(nickname, user.get("nickname"));
        assertEquals(1, user.get("sex"));
        assertEquals(true, user.get("updateInfo"));
        assertTrue(UserInfoConfig.getInstance().updateInfo);
        assertEquals(nickname, UserInfoConfig.getInstance().nickname);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aResetPasswordIsTheOneThatLogsInAfterwards() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        String mobile = "13800003001";
        String uid = backend.createUser(mobile, "oldpass1", "找回密码的人", 1, "1990-01-01");

        Activity screen = Robolectric.buildActivity(GetBackPwdActivity.class).setup().get();
        type(screen, R.id.get_back_phone_input, mobile);
        click(screen, R.id.get_back_count_down);
        waitUntil(() -> backend.lastCode(mobile, "password") != null);
        type(screen, R.id.get_back_code_input, backend.lastCode(mobile, "password"));
        type(screen, R.id.get_back_password_input, "newpass2");
        click(screen, R.id.get_back_submit);
        waitUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.reset_password_success)));
        assertEquals(uid, logIn(mobile, "newpass2").id);
    }

    @Test
    public void aUserWithoutAPhoneBindsOneWithAnSmsCode() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        AuthInfo qq = new AuthInfo("qq-token-4001", "qq-open-4001", null, null, "7776000", null);
        answer(LoginRepository.getInstance().qqLogin(qq));
        String uid = answer(LoginRepository.getInstance().getMyInfo()).id;
        String mobile = "13800004001";

        Activity screen = Robolectric.buildActivity(PhoneBindActivity.class,
                new Intent().putExtra("type", "bind")).setup().get();
        type(screen, R.id.bind_phone_input, mobile);
        click(screen, R.id.bind_send_code);
        waitUntil(() -> backend.lastCode(mobile, "mf_bind") != null);
        type(screen, R.id.bind_code_input, backend.lastCode(mobile, "mf_bind"));
        click(screen, R.id.bind_submit);
        waitUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(uid, backend.uidOfMobile(mobile));
        assertNotNull(UserInfoConfig.getInstance().bindedMobile);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.bind_phone_success)));
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndThePageCloses() throws Exception {
        Screens.resetClickGuard();
        AppBackend backend = AppBackend.start();
        String uid = backend.createUser("13800005001", "secret123", "上传头像的人", 2, "1995-05-05");
        logIn("13800005001", "secret123");
        AppConfig.getInstance().headPicSize = "100,100";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity screen = Robolectric.buildActivity(UploadAvatarActivity.class).setup().get();
        click(screen, R.id.upload_avatar);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((View) withText(sheet.getWindow().getDecorView(), screen.getString(R.string.choose_photo)).getParent()).performClick();
        Intent pick = nextStarted(screen);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(screen, 200, 200)));

        Intent crop = nextStarted(screen);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        View cropView = cropper.findViewById(R.id.crop_image_view);
        cropView.draw(new Canvas(Bitmap.createBitmap(Math.max(cropView.getWidth(), 1), Math.max(cropView.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        click(cropper, R.id.crop_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        click(screen, R.id.upload_submit);
        waitUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(backend.log.stream().anyMatch(line -> line.startsWith("/user/updateInfo") && line.contains("files")));
        assertEquals(1, backend.userInfo(uid).get("headPicStatus"));
        assertNotNull(backend.file("/static/avatar/" + uid + ".jpg"));
        assertEquals(1, UserInfoConfig.getInstance().headPicStatus);
    }

    /** a w x h picture in the app's cache, as the gallery would hand it back */
    private static Uri picture(Activity screen, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 200, 180));
        File file = new File(screen.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
