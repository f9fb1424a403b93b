package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.edituser.ui.EditBioActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditNicknameActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
