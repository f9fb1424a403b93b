package com.gj.rong.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessageFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** The messages tab's conversation list, reached from the main screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private AppBackend backend;
    private ChatMainActivity main;
    private String me;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Screens.resetClickGuard();
        Screens.resetRouter();
        backend = AppBackend.start();
    }

    /** a new user with a complete profile */
    private String newUser(String mobile) {
        return me = backend.createUser(mobile, "secret1", "我" + mobile.substring(7), 1, "1995-05-05");
    }

    /** logs mobile in, opens the main screen and its messages tab; @return the tab's page (0 chats, 1 close friends) */
    private RecyclerView messagesTab(String mobile, int page) throws InterruptedException {
        if (me == null) {
            newUser(mobile);
        }
        Screens.logIn(mobile, "secret1");
        UserPrefs.getInstance().setLogged(true);
        main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        Screens.waitUntil(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(ChatMainActivity.messageTabIndex).performClick();
        Screens.waitUntil(() -> page(page) != null);
        return page(page).findViewById(R.id.rvConversations);
    }

    private View page(int page) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageFragment) {
                for (Fragment list : tab.getChildFragmentManager().getFragments()) {
                    boolean closeFriends = list.getArguments() != null && list.getArguments().getBoolean("close_friends");
                    if (list instanceof ConversationListFragment && closeFriends == (page == 1) && list.getView() != null) {
                        return list.getView();
                    }
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private String friend(String mobile, String nickname) {
        return backend.createUser(mobile, "secret1", nickname, 2, "1996-06-06");
    }

    private void longPressAndChoose(RecyclerView list, int position, String action) throws InterruptedException {
        row(list, position).performLongClick();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
        Screens.waitUntil(() -> false);
    }

    @Test
    public void aMessageFromASecondUserShowsWithItsSummaryAndUnreadCountAndOpensItsChat() throws InterruptedException {
        RecyclerView list = messagesTab("13800000061", 0);
        String anna = friend("13800000062", "Anna");

        backend.sendImMessage(anna, me, "你好，在吗");
        Screens.waitUntil(() -> list.getChildCount() == 1 && "Anna".equals(text(list, 0, R.id.tvConvName)));

        assertEquals("你好，在吗", text(list, 0, R.id.tvConvSummary));
        assertEquals("1", text(list, 0, R.id.tvConvUnread));
        row(list, 0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString().contains(anna));
    }

    @Test
    public void pinningMovesAConversationUpAndDeletingRemovesIt() throws InterruptedException {
        RecyclerView list = messagesTab("13800000063", 0);
        backend.sendImMessage(friend("13800000064", "Bella"), me, "早");
        backend.sendImMessage(friend("13800000065", "Cathy"), me, "晚");
        Screens.waitUntil(() -> list.getChildCount() == 2 && "Bella".equals(text(list, 1, R.id.tvConvName)));
        assertEquals("Cathy", text(list, 0, R.id.tvConvName));

        longPressAndChoose(list, 1, "置顶聊天");
        assertEquals("Bella", text(list, 0, R.id.tvConvName));
        assertEquals("Cathy", text(list, 1, R.id.tvConvName));

        longPressAndChoose(list, 0, "删除");
        assertEquals(1, list.getChildCount());
        assertEquals("Cathy", text(list, 0, R.id.tvConvName));
    }

    @Test
    public void aCloseFriendIsListedOnTheCloseFriendsPage() throws InterruptedException {
        RecyclerView list = messagesTab("13800000066", 0);
        backend.sendImMessage(friend("13800000067", "Daisy"), me, "嗨");
        Screens.waitUntil(() -> list.getChildCount() == 1 && "Daisy".equals(text(list, 0, R.id.tvConvName)));

        longPressAndChoose(list, 0, "设为密友");

        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvConvCloseFriend).getVisibility());
        RecyclerView closeFriends = page(1).findViewById(R.id.rvConversations);
        Screens.waitUntil(() -> closeFriends.getChildCount() == 1);
        assertEquals("Daisy", text(closeFriends, 0, R.id.tvConvName));
    }

    @Test
    public void aSystemNoticeShowsAsTheSystemConversation() throws InterruptedException {
        backend.addNotice(newUser("13800000068"), "欢迎来到这里，完善资料可以获得更多推荐");
        RecyclerView list = messagesTab("13800000068", 0);

        Screens.waitUntil(() -> list.getChildCount() == 1 && "系统通知".equals(text(list, 0, R.id.tvConvName)));
        assertEquals("欢迎来到这里，完善资料可以获得更多推荐", text(list, 0, R.id.tvConvSummary));
    }
}
