package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.edituser.ui.EditAlbumActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditBaseInfoTagsActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditBioActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditInterestActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserTagsActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyConfirmActivity;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.chatapp.mine.edituser.ui.EditNicknameActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.repository.AppConfigRepository;
import backend.AppBackend;

/** Editing the profile from the me tab: each item saved to the backend and read back. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** opens the item's page from the edit screen, types value, saves and hands the result back as the system does */
    private static void edit(Activity editScreen, int row, Class<? extends Activity> page, String value) throws Exception {
        MeTab.tap(editScreen.findViewById(row));
        Activity screen = MeTab.next(editScreen, page);
        Screens.type(screen, R.id.etContent, value);
        MeTab.tap(screen.findViewById(R.id.rlRightText));
        Screens.waitUntil(screen::isFinishing);
        shadowOf(editScreen).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void nicknameAndSignatureAreSavedAndShownAfterReopening() throws Exception {
        String me = MeTab.user("13814000011", "Old14b");
        MeTab tab = MeTab.open("13814000011");
        MeTab.tap(tab.tab.getView().findViewById(R.id.rlEdit));
        EditUserInfoActivity editScreen = MeTab.next(tab.main, EditUserInfoActivity.class);

        edit(editScreen, R.id.rl_nickname, EditNicknameActivity.class, "New14b");
        edit(editScreen, R.id.rl_bio, EditBioActivity.class, "签名14b");
        assertEquals("New14b", text(editScreen.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("签名14b", text(editScreen.getWindow().getDecorView(), R.id.tv_bio));
        assertEquals("New14b", AppBackend.start().userInfo(me).get("nickname"));
        assertEquals("签名14b", AppBackend.start().userInfo(me).get("signature"));

        MeTab.closeAll();
        tab = MeTab.open("13814000011");
        View root = tab.tab.getView();
        Screens.waitUntil(() -> "New14b".equals(text(root, R.id.tv_nickname)));
        assertEquals("New14b", text(root, R.id.tv_nickname));
        MeTab.tap(root.findViewById(R.id.rlEdit));
        editScreen = MeTab.next(tab.main, EditUserInfoActivity.class);
        assertEquals("签名14b", text(editScreen.getWindow().getDecorView(), R.id.tv_bio));
    }

    private static EditUserInfoActivity editScreen(MeTab tab) throws Exception {
        MeTab.tap(tab.tab.getView().findViewById(R.id.rlEdit));
        return MeTab.next(tab.main, EditUserInfoActivity.class);
    }

    /** taps the first row of the list once it is shown */
    private static void tapFirstRow(Activity screen, int list) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        Screens.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        MeTab.tap(rows.findViewHolderForAdapterPosition(0).itemView);
    }

    /** in the tag editor opened from `from`: picks the first tag offered, saves, hands the result back */
    private static void pickFirstTag(Activity from) throws Exception {
        Activity editor = MeTab.next(from, EditUserTagsActivity.class);
        tapFirstRow(editor, R.id.recyclerView_recommend_tags);
        MeTab.tap(editor.findViewById(R.id.rlRightText));
        Screens.waitUntil(editor::isFinishing);
        shadowOf(from).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static List<String> texts(Activity screen, int layout) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = screen.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** a 200 x 200 picture in the app's cache, as the gallery would hand it back */
    private static File picture(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void aBirthdayAndAnAlbumPictureAreSavedAndShownAfterReopening() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000014", "Album14d");
        EditUserInfoActivity edit = editScreen(MeTab.open("13814000014"));
        MeTab.tap(edit.findViewById(R.id.rl_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, 0, 2);
        picker.findViewById(R.id.confirmView).performClick();
        Screens.waitUntil(() -> "1990-01-02".equals(backend.userInfo(me).get("birthday")));

        MeTab.tap(edit.findViewById(R.id.rl_gallery));
        Activity album = MeTab.next(edit, EditAlbumActivity.class);
        MeTab.tap(album.findViewById(R.id.tvAddPhoto));
        Intent pick = Screens.nextStarted(album);
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album14.png"))));
        Screens.waitUntil(() -> backend.log.stream().anyMatch(l -> l.startsWith("/user/uploadPic ")));
        album.onBackPressed();
        shadowOf(edit).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        MeTab.closeAll();
        edit = editScreen(MeTab.open("13814000014"));
        RecyclerView gallery = edit.findViewById(R.id.recyclerView_gallery);
        Screens.waitUntil(() -> gallery.getAdapter().getItemCount() == 1);
        assertEquals(1, gallery.getAdapter().getItemCount());
        assertEquals("1990-01-02", text(edit.getWindow().getDecorView(), R.id.tv_birthday));
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndShownInReviewAfterReopening() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000015", "Avatar14e");
        Screens.answer(AppConfigRepository.getInstance().fetchAppConfig()); // as the launcher loads it: the avatar's least size
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditUserInfoActivity edit = editScreen(MeTab.open("13814000015"));
        MeTab.tap(edit.findViewById(R.id.rl_avatar));
        shadowOf(edit).receiveResult(Screens.nextStarted(edit), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("avatar14.png"))));
        Intent crop = Screens.nextStarted(edit);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image_path", crop.getData().getPath()));
        Screens.waitUntil(() -> Integer.valueOf(1).equals(backend.userInfo(me).get("headPicStatus")));
        assertEquals(1, backend.userInfo(me).get("headPicStatus"));

        MeTab.closeAll();
        edit = editScreen(MeTab.open("13814000015"));
        View inReview = edit.findViewById(R.id.tvAuthing);
        Screens.waitUntil(() -> inReview.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, inReview.getVisibility());
    }

    @Test
    public void tagsInterestsAndBaseInfoArePickedSavedAndShownAfterReopening() throws Exception {
        String me = MeTab.user("13814000012", "Tags14c");
        MeTab tab = MeTab.open("13814000012");
        Screens.waitUntil(() -> MFConfig.getInstance().getLocalBaseInfoFile().exists());
        EditUserInfoActivity edit = editScreen(tab);

        MeTab.tap(edit.findViewById(R.id.rl_personality_tags));
        pickFirstTag(edit);
        MeTab.tap(edit.findViewById(R.id.rl_interest_tags));
        Activity interests = MeTab.next(edit, EditInterestActivity.class);
        tapFirstRow(interests, R.id.rv);
        pickFirstTag(interests);
        interests.onBackPressed();
        shadowOf(edit).receiveResult(interests.getIntent(), shadowOf(interests).getResultCode(), null);
        MeTab.tap(edit.findViewById(R.id.rl_base_data));
        Activity baseInfo = MeTab.next(edit, EditBaseInfoTagsActivity.class);
        tapFirstRow(baseInfo, R.id.recyclerView);
        ShadowDialog.getLatestDialog().findViewById(com.yanzhenjie.album.R.id.positive).performClick();
        MeTab.tap(baseInfo.findViewById(com.yanzhenjie.album.R.id.tvRightText));
        Screens.waitUntil(baseInfo::isFinishing);
        shadowOf(edit).receiveResult(baseInfo.getIntent(), shadowOf(baseInfo).getResultCode(), shadowOf(baseInfo).getResultIntent());
        assertEquals(List.of("身高：160cm以下"), texts(edit, R.id.fl_base_data));

        MeTab.closeAll();
        edit = editScreen(MeTab.open("13814000012"));
        assertEquals(List.of("开朗"), texts(edit, R.id.fl_personality_tags));
        assertEquals(List.of("跑步"), texts(edit, R.id.fl_interest_tags));
        assertEquals(List.of("身高：160cm以下"), texts(edit, R.id.fl_base_data));
        assertEquals(List.of("height@1"), AppBackend.start().userInfo(me).get("baseInfo"));
    }

    @Test
    public void theRealPersonCheckSendsTheCroppedPhotoAndIsThenInReview() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000013", "Real14c");
        File photo = picture("real14.png");
        Screens.logIn("13814000013", "secret1");
        Screens.answer(UserEditRepository.getInstance().uploadHeadIcon(photo)); // the avatar the check compares with
        backend.approveAvatar(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditUserInfoActivity edit = editScreen(MeTab.open("13814000013"));

        MeTab.tap(edit.findViewById(R.id.rl_real));
        RealVerifyActivity verify = MeTab.next(edit, RealVerifyActivity.class);
        MeTab.tap(verify.findViewById(R.id.btnVerify));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), verify.getString(R.string.choose_photo));
        Intent pick = Screens.nextStarted(verify);
        shadowOf(verify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Screens.nextStarted(verify);
        shadowOf(verify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
        RealVerifyConfirmActivity confirm = MeTab.next(verify, RealVerifyConfirmActivity.class);
        MeTab.tap(confirm.findViewById(R.id.btnVerify));
        Screens.waitUntil(confirm::isFinishing);
        assertEquals(1, backend.userInfo(me).get("isTPAuth"));

        MeTab.tap(edit.findViewById(R.id.rl_real));
        TextView inReview = MeTab.next(edit, RealVerifyActivity.class).findViewById(R.id.tvAuthing);
        Screens.waitUntil(() -> inReview.getVisibility() == View.VISIBLE);
        assertEquals(edit.getString(R.string.me_authing), inReview.getText().toString());
    }
}
