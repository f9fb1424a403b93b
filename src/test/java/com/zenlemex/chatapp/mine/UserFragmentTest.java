package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The me tab: the logged-in user's data from the backend and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @After
    public void closeScreens() {
        MeTab.closeAll();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoggedInUsersData() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000001", "Me14a");
        String fan = MeTab.user("13814000002", "Fan14a");
        String idol = MeTab.user("13814000003", "Idol14a");
        backend.follow(fan, me);
        backend.follow(me, idol);
        backend.follow(me, fan);
        backend.setCoins(me, 520);
        backend.setVipLevel(me, 1);

        MeTab tab = MeTab.open("13814000001");
        View root = tab.tab.getView();
        Screens.waitUntil(() -> "Me14a".equals(text(root, R.id.tv_nickname)));

        assertEquals("Me14a", text(root, R.id.tv_nickname));
        assertEquals("ID：" + me, text(root, R.id.tv_user_id));
        assertEquals("1", text(root, R.id.tv_followers_count));
        assertEquals("2", text(root, R.id.tv_following_count));
        assertEquals("520", text(root, R.id.tv_balance));
        assertEquals("已开通月会员", text(root, R.id.tvVipDes));
        MeTab.tap(root.findViewById(R.id.rlSetting));
        MeTab.next(tab.main, SettingsActivity.class);
    }
}
