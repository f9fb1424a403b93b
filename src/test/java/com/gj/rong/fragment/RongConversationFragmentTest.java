package com.gj.rong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gj.rong.R;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.fragments.MessagesTab;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.login.activitys.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.AppBackend;

/** The 1-on-1 chat screen opened from the messages tab: history, sending and its answers. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationFragmentTest {
    private AppBackend backend;
    private MessagesTab messages;
    private String me;
    private String anna;

    @Before
    public void setUp() {
        backend = AppBackend.start();
    }

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    /** me on the messages tab, after Anna wrote the history to me */
    private void annaWrote(String mobile, int count) throws Exception {
        me = backend.createUser(mobile, "secret1", "Me" + mobile.substring(7), 1, "1995-05-05");
        anna = backend.createUser("1" + mobile.substring(1, 10) + "9", null, "Anna" + mobile.substring(7), 2, "1996-06-06");
        messages = MessagesTab.open(mobile, "secret1");
        for (int i = 1; i <= count; i++) {
            backend.sendImMessage(anna, me, "消息" + i);
        }
    }

    /** the chat with Anna, opened by tapping her conversation */
    private ActivityController<RongConversationActivity> openChat() throws InterruptedException {
        ActivityController<RongConversationActivity> chat = messages.openChat(0);
        Screens.waitUntil(() -> messageList(chat.get()).getAdapter().getItemCount() > 0 && lastRow(chat.get()) != null);
        return chat;
    }

    private static RecyclerView messageList(RongConversationActivity chat) {
        return chat.findViewById(R.id.rv_messages);
    }

    private static View lastRow(RongConversationActivity chat) {
        RecyclerView list = messageList(chat);
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    private static String lastText(RongConversationActivity chat) {
        View row = lastRow(chat);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    /** types text and taps send; waits until the server answered the message (or after a while, for a text never sent) */
    private void send(RongConversationActivity chat, String text) throws InterruptedException {
        int sent = backend.log.size();
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat.findViewById(R.id.tv_send).performClick();
        Screens.waitUntil(() -> backend.log.stream().skip(sent).anyMatch(l -> l.startsWith("/mf/business/sendMsg")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Screens.waitUntil(() -> { // the answer reaches the row: no longer sending
            View row = lastRow(chat);
            return row == null || row.findViewById(R.id.progress_sending) == null
                    || row.findViewById(R.id.progress_sending).getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void aChatShowsItsActivityBannerAndNewestMessagesLoadsOlderOnPullAndMarksThemRead() throws Exception {
        annaWrote("13800011001", 25);
        backend.addChatActivity(backend.baseUrl() + "/static/activity/1.png");
        RongConversationActivity chat = openChat().get();
        Screens.waitUntil(() -> chat.findViewById(R.id.chat_activity_layout).getVisibility() == View.VISIBLE); // its own request

        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_activity_layout).getVisibility());
        assertEquals(20, messageList(chat).getAdapter().getItemCount());
        assertEquals("消息25", lastText(chat));
        assertEquals(0, conversationUnread());

        SwipeRefreshLayout pull = chat.findViewById(R.id.refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // as a pull down calls it
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Screens.waitUntil(() -> messageList(chat).getAdapter().getItemCount() == 25);
        assertEquals(25, messageList(chat).getAdapter().getItemCount());
    }

    private int conversationUnread() {
        int[] unread = {-1};
        V2TIMManager.getConversationManager().getConversation("c2c_" + anna, new com.tencent.imsdk.v2.V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversation>() {
            @Override
            public void onSuccess(com.tencent.imsdk.v2.V2TIMConversation conversation) {
                unread[0] = conversation.getUnreadCount();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return unread[0];
    }

    @Test
    public void aDraftIsKeptWhenLeavingAndRestoredOnReturn() throws Exception {
        annaWrote("13800011051", 1);
        RongConversationActivity chat = openChat().get();

        ((EditText) chat.findViewById(R.id.et_input)).setText("晚点再聊");
        chat.onBackPressed();
        RecyclerView conversations = messages.page(MessagesTab.CHATS).findViewById(com.lormedex.calridex.R.id.rvConversations);
        Screens.waitUntil(() -> ((TextView) conversations.getChildAt(0).findViewById(com.lormedex.calridex.R.id.tvConvSummary))
                .getText().toString().contains("晚点再聊"));

        RongConversationActivity again = openChat().get();
        assertEquals("晚点再聊", ((EditText) again.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void theChatWithABannedUserSaysSo() throws Exception {
        annaWrote("13800011041", 1);
        backend.blockUser(anna, "发布广告");

        RongConversationActivity chat = openChat().get();
        TextView status = chat.findViewById(R.id.tv_block_status);
        Screens.waitUntil(() -> status.length() > 0); // the chat info may come after the messages

        assertEquals(chat.getString(R.string.account_banned), status.getText().toString());
    }

    @Test
    public void aTextIsSentToTheOtherUserWhoseReplyAppears() throws Exception {
        annaWrote("13800011011", 1);
        RongConversationActivity chat = openChat().get();

        send(chat, "你好呀，很高兴认识你");

        assertEquals("你好呀，很高兴认识你", lastText(chat));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.progress_sending).getVisibility());
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.iv_send_failed).getVisibility());
        assertEquals("你好呀，很高兴认识你", backend.messagesTo(anna).get(0).get("message"));
        backend.sendImMessage(anna, me, "我也是");
        Screens.waitUntil(() -> "我也是".equals(lastText(chat)));
        assertEquals("我也是", lastText(chat));
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        annaWrote("13800011021", 1);
        RongConversationActivity chat = openChat().get();

        ((EditText) chat.findViewById(R.id.et_input)).setText("   ");
        chat.findViewById(R.id.tv_send).performClick();

        assertEquals(chat.getString(R.string.message_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.waitUntil(() -> false);
        assertTrue(backend.messagesTo(anna).isEmpty());
        assertEquals(1, messageList(chat).getAdapter().getItemCount());
    }

    @Test
    public void aRejectedProfileIsAskedForTheRealPersonCheck() throws Exception {
        annaWrote("13800011031", 1);
        backend.rejectProfileReview(me, true);
        RongConversationActivity chat = openChat().get();

        send(chat, "在吗");

        assertTrue(backend.messagesTo(anna).isEmpty());
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.iv_send_failed).getVisibility());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
