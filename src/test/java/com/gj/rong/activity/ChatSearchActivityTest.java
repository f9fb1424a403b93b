package com.gj.rong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.AppBackend;

/** Chat search from the messages tab: finds chat partners by nickname or remark; a result opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchActivityTest {

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void aRemarkFindsTheChatPartnerAndAnEmptySearchIsRefused() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = backend.createUser("13800007001", "secret1", "Me7001", 1, "1995-05-05");
        String alice = backend.createUser("13800007002", null, "Alice", 2, "1996-06-06");
        backend.setRemark(me, alice, "老同学");
        MessagesTab messages = MessagesTab.open("13800007001", "secret1");
        backend.sendImMessage(alice, me, "好久不见");
        RecyclerView chats = messages.page(MessagesTab.CHATS).findViewById(com.lormedex.calridex.R.id.rvConversations);
        Screens.waitUntil(() -> chats.getChildCount() == 1 && "老同学".equals(
                ((TextView) chats.getChildAt(0).findViewById(com.lormedex.calridex.R.id.tvConvName)).getText().toString()));

        messages.tab.getView().findViewById(com.lormedex.calridex.R.id.ivMessageSearch).performClick();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class,
                shadowOf(messages.main).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.etInput);
        Screens.resetClickGuard(); // the tab's click may be under 500 ms of the looper's clock ago
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.chatting_empty_input), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard

        input.setText("同"); // typed a character at a time: the second search starts within the fast-click window
        input.setText("同学");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> results.getChildCount() > 0);
        assertEquals(1, results.getChildCount());
        View row = results.getChildAt(0);
        assertEquals("老同学", ((TextView) row.findViewById(R.id.tvNickname)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
        row.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(alice, ((IMUserInfo) chat.getParcelableExtra("extra_user")).uid);
    }
}
