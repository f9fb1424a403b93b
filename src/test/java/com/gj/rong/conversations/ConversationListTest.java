package com.gj.rong.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.RongModel;
import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.AppBackend;
import me.drakeet.multitype.MultiTypeAdapter;

/** The messages tab's conversation list, reached from the main screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private AppBackend backend;
    private MessagesTab messages;
    private String me;

    @Before
    public void setUp() {
        backend = AppBackend.start();
    }

    /** a new user with a complete profile, logged in, on the messages tab; @return the conversation list */
    private RecyclerView chatsOf(String mobile) throws Exception {
        me = backend.createUser(mobile, "secret1", "我" + mobile.substring(7), 1, "1995-05-05");
        messages = MessagesTab.open(mobile, "secret1");
        return messages.page(MessagesTab.CHATS).findViewById(R.id.rvConversations);
    }

    private String friend(String mobile, String nickname) {
        return backend.createUser(mobile, "secret1", nickname, 2, "1996-06-06");
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private void longPressAndChoose(RecyclerView list, int position, String action) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, position).performLongClick();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void aMessageFromASecondUserShowsWithItsSummaryAndUnreadCountAndOpensItsChat() throws Exception {
        RecyclerView list = chatsOf("13800000061");
        String anna = friend("13800000062", "Anna");

        backend.sendImMessage(anna, me, "你好，在吗");
        Screens.waitUntil(() -> "Anna".equals(text(list, 0, R.id.tvConvName)));

        assertEquals("你好，在吗", text(list, 0, R.id.tvConvSummary));
        assertEquals("1", text(list, 0, R.id.tvConvUnread));
        row(list, 0).performClick();
        Intent chat = shadowOf(messages.main).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString().contains(anna));
    }

    @Test
    public void pinningMovesAConversationUpAndDeletingRemovesIt() throws Exception {
        RecyclerView list = chatsOf("13800000063");
        backend.sendImMessage(friend("13800000064", "Bella"), me, "早");
        backend.sendImMessage(friend("13800000065", "Cathy"), me, "晚");
        Screens.waitUntil(() -> "Bella".equals(text(list, 1, R.id.tvConvName)));
        assertEquals("Cathy", text(list, 0, R.id.tvConvName));

        longPressAndChoose(list, 1, "置顶聊天");
        assertEquals("Bella", text(list, 0, R.id.tvConvName));
        assertEquals("Cathy", text(list, 1, R.id.tvConvName));

        longPressAndChoose(list, 0, "删除");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cathy", text(list, 0, R.id.tvConvName));
    }

    @Test
    public void atMostTwentyConversationsArePinned() throws Exception {
        RecyclerView list = chatsOf("13800000076");
        for (int i = 10; i <= 30; i++) {
            backend.sendImMessage(friend("138000008" + i, "F" + i), me, "在吗");
        }
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 21);

        for (int pinned = 0; pinned < 20; pinned++) {
            longPressAndChoose(list, pinned, "置顶聊天");
        }
        longPressAndChoose(list, 20, "置顶聊天");

        assertEquals("最多只能置顶20个聊天", ShadowToast.getTextOfLatestToast());
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        assertEquals(20, items.stream().filter(item -> ((RongModel) item).isTop()).count());
        assertFalse(((RongModel) items.get(20)).isTop());
    }

    @Test
    public void aCloseFriendIsListedOnTheCloseFriendsPage() throws Exception {
        RecyclerView list = chatsOf("13800000066");
        backend.sendImMessage(friend("13800000067", "Daisy"), me, "嗨");
        Screens.waitUntil(() -> "Daisy".equals(text(list, 0, R.id.tvConvName)));

        longPressAndChoose(list, 0, "设为密友");

        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvConvCloseFriend).getVisibility());
        RecyclerView closeFriends = messages.select(MessagesTab.CLOSE_FRIENDS).findViewById(R.id.rvConversations);
        Screens.waitUntil(() -> "Daisy".equals(text(closeFriends, 0, R.id.tvConvName)));
        assertEquals(1, closeFriends.getAdapter().getItemCount());
    }

    @Test
    public void aSystemNoticeShowsAsTheSystemConversation() throws Exception {
        backend.addNotice(backend.createUser("13800000068", "secret1", "Eva", 1, "1995-05-05"), "完善资料可以获得更多推荐");

        RecyclerView list = MessagesTab.open("13800000068", "secret1").page(MessagesTab.CHATS).findViewById(R.id.rvConversations);

        Screens.waitUntil(() -> "系统通知".equals(text(list, 0, R.id.tvConvName)));
        assertEquals("完善资料可以获得更多推荐", text(list, 0, R.id.tvConvSummary));
    }

    @Test
    public void anOperatorBannerShowsAboveTheLists() throws Exception {
        backend.addBanner(backend.baseUrl() + "/static/banner/1.png", backend.baseUrl() + "/h5/activity");

        chatsOf("13800000070");

        Screens.waitUntil(() -> messages.tab.getView().findViewById(R.id.rtlBanner) != null);
        View banner = messages.tab.getView().findViewById(R.id.flMessageBanner);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.rtlBanner).getVisibility());
    }
}
