package com.gj.rong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.gj.rong.conversations.provider.UserInfoDbProvider;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Chat search: finds chat partners in the local IM user table by nickname or remark; a result opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchActivityTest {

    @After
    public void close() {
        AppDatabase.getInstance().closeDatabase();
    }

    /** the search page as the messages tab's search entry opens it */
    private static ChatSearchActivity open() throws Exception {
        Screens.resetClickGuard();
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatSearchActivity.launch(tab);
        return Robolectric.buildActivity(ChatSearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    private static IMUserInfo user(String uid, String nickname, String remark) {
        IMUserInfo user = new IMUserInfo();
        user.uid = uid;
        user.nickname = nickname;
        user.remark = remark;
        return user;
    }

    @Test
    public void aRemarkFindsTheUserAndTheRowOpensTheChat() throws Exception {
        new UserInfoDbProvider().saveUserInfos(user("300001", "Alice", "老同学"), user("300002", "Bob", ""));
        ChatSearchActivity search = open();

        ((EditText) search.findViewById(R.id.etInput)).setText("同学");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("老同学", ((TextView) row.findViewById(R.id.tvNickname)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
        row.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("300001", ((IMUserInfo) chat.getParcelableExtra("extra_user")).uid);
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        ChatSearchActivity search = open();

        ((EditText) search.findViewById(R.id.etInput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(search.getString(R.string.chatting_empty_input), ShadowToast.getTextOfLatestToast());
    }
}
