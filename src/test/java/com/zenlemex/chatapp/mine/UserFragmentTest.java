package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.login.activitys.LoginActivity;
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

    @Test
    public void myAngelsListTheUserOfMyHighestIntimacy() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = MeTab.user("13814000004", "Me14l");
        String close = MeTab.user("13814000005", "Angel14l");
        backend.setIntimacy(me, close, 300);
        MeTab tab = MeTab.open("13814000004");
        MeTab.tap(tab.tab.getView().findViewById(R.id.rlAngle));
        MyAngelActivity angels = MeTab.next(tab.main, MyAngelActivity.class);

        RecyclerView rows = angels.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        Screens.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Angel14l", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tvAngelName));
        assertEquals(angels.getString(R.string.my_exclusive) + "(1)", text(angels.getWindow().getDecorView(), R.id.tvMyExclusive));
    }

    @Test
    public void aVisitorSeesTheLoginEntryWhichOpensTheLoginScreen() throws Exception {
        MeTab tab = MeTab.openAsVisitor();
        View login = tab.tab.getView().findViewById(R.id.user_login_text);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, tab.tab.getView().findViewById(R.id.rl_header).getVisibility());
        MeTab.tap(login);
        MeTab.next(tab.main, LoginActivity.class);
    }
}
