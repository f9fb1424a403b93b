package com.gj.rong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.R;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.fragments.MessagesTab;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.AppBackend;

/** The 1-on-1 chat screen's intimacy, remark, more-info and navigation parts, opened from the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationMiscTest {
    private AppBackend backend;
    private String me;
    private String anna;
    private RongConversationActivity chat;

    @Before
    public void setUp() {
        backend = AppBackend.start();
    }

    /** a logged-in user on the messages tab taps Anna's conversation (Anna wrote first) */
    private void openChat(String mobile, int intimacy) throws Exception {
        me = backend.createUser(mobile, "secret1", "我" + mobile.substring(7), 1, "1995-05-05");
        anna = backend.createUser(mobile.substring(0, 10) + "9", "secret1", "Anna" + mobile.substring(9), 2, "1996-06-06");
        backend.setIntimacy(me, anna, intimacy);
        MessagesTab messages = MessagesTab.open(mobile, "secret1");
        backend.sendImMessage(anna, me, "你好，在吗");
        chat = messages.openChat(0).get();
        // the chat info shows either the intimacy or the title with its arrow
        Screens.waitUntil(() -> chat.findViewById(R.id.layout_intimacy).isShown()
                || ((TextView) chat.findViewById(R.id.tv_title)).getCompoundDrawables()[2] != null);
    }

    private String text(int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    private void send(String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        Screens.waitUntil(() -> chat.findViewById(R.id.tv_send).isShown());
        chat.findViewById(R.id.tv_send).performClick();
    }

    /** taps the more-info button and the item showing itemText of the dialog it opens */
    private void moreInfo(String itemText) throws Exception {
        Screens.resetClickGuard();
        chat.findViewById(R.id.btn_more_info).performClick();
        Fragment conversation = chat.getSupportFragmentManager().getFragments().get(0);
        Screens.waitUntil(() -> conversation.getChildFragmentManager().findFragmentByTag("UserMoreInfoDialog") != null);
        Dialog moreInfo = ((DialogFragment) conversation.getChildFragmentManager().findFragmentByTag("UserMoreInfoDialog")).getDialog();
        Screens.clickText(moreInfo.getWindow().getDecorView(), itemText);
    }

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void intimacyLevelFromTheChatInfoShowsAndASentMessageFloatsItsIncrease() throws Exception {
        openChat("13800009101", 20);

        assertEquals("亲密度20℃", text(R.id.tv_intimacy));
        SVGAImageView heart = chat.findViewById(R.id.svga_heart);
        assertTrue(heart.isShown() && heart.isAnimating());
        Screens.resetClickGuard();
        heart.performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("亲密度 Lv.2", ((TextView) card.findViewById(R.id.tv_card_level)).getText().toString());
        card.dismiss();

        // the +N float: a text view the container adds, then removes when it has floated up
        ViewGroup floats = chat.findViewById(R.id.intimacy_container);
        List<TextView> floated = new ArrayList<>();
        floats.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                floated.add((TextView) child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        send("你好呀");
        Screens.waitUntil(() -> floated.size() == 1 && "+1".contentEquals(floated.get(0).getText()));
        assertEquals("+1", floated.get(0).getText().toString());
        assertEquals("亲密度21℃", text(R.id.tv_intimacy));
    }

    @Test
    public void aRemarkSetFromTheMoreInfoDialogBecomesTheTitleAndTheUsersInfo() throws Exception {
        openChat("13800009111", 0);
        assertEquals("Anna11", text(R.id.tv_title));

        moreInfo("设置备注");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) remark.findViewById(android.R.id.custom)).getChildAt(0)).setText("安娜");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> "安娜".equals(text(R.id.tv_title)));

        assertEquals("安娜", text(R.id.tv_title));
        assertEquals("安娜", backend.remark(me, anna));
    }

    @Test
    public void blockingFromTheMoreInfoDialogMakesTheNextMessageAnswer50203() throws Exception {
        openChat("13800009121", 0);

        moreInfo("拉黑");
        Screens.waitUntil(() -> chat.findViewById(R.id.tv_block_status).isShown());
        assertEquals("该账号已拉黑", text(R.id.tv_block_status));
        send("还在吗");
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvPayTitle) != null);

        assertTrue(backend.messagesTo(anna).isEmpty());
        // the app's answer to 50203: the recharge dialog
        assertEquals("充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPayTitle)).getText().toString());
    }

    @Test
    public void theAvatarOpensTheProfileAndANewUnreadChatTheNextUnreadButton() throws Exception {
        openChat("13800009131", 30);
        View next = chat.findViewById(R.id.iv_next_unread);
        assertFalse(next.isShown());

        chat.findViewById(R.id.iv_other_avatar).performClick();
        Intent profile = Screens.nextStarted(chat);
        assertEquals(OtherInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(anna, profile.getStringExtra("USER_ID"));

        String bella = backend.createUser("13800009133", "secret1", "Bella31", 2, "1996-06-06");
        backend.sendImMessage(bella, me, "hi");
        Screens.waitUntil(next::isShown);
        Screens.resetClickGuard();
        next.performClick();
        Intent bellaChat = Screens.nextStarted(chat);
        assertEquals(RongConversationActivity.class.getName(), bellaChat.getComponent().getClassName());
        assertTrue(bellaChat.getExtras().toString().contains(bella));
    }
}
