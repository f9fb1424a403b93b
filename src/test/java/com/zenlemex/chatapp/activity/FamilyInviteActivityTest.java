package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.fragments.MessagesTab;

import com.zenlemex.chatapp.R;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;

/** Inviting from the family square: the invite screen's latest-chats tab lists who the owner chatted with; tapping one invites them. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInviteActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        FamilyScreens.closeAll();
        MessagesTab.closeAll();
    }

    @Test
    public void theOwnerInvitesAUserFromTheLatestChats() throws Exception {
        String owner = backend.createUser("13819000081", "secret1", "族长0081", 1, "1990-01-01");
        String guest = backend.createUser("13819000082", "secret1", "新人0082", 2, "1995-01-01");
        String fid = backend.createFamily(owner, "邀请家族");
        FamilySquareActivity square = FamilyScreens.openSquare("13819000081", "secret1");
        backend.sendImMessage(guest, owner, "你好");
        Screens.waitUntil(() -> square.findViewById(R.id.ivFamilyInvite).isShown());
        FamilyScreens.tap(square.findViewById(R.id.ivFamilyInvite));
        FamilyInviteActivity invite = FamilyScreens.follow(square, FamilyInviteActivity.class);
        View pages = invite.findViewById(R.id.viewPager);
        Screens.waitUntil(() -> FamilyScreens.shows(pages, "新人0082"));
        Screens.resetClickGuard();
        Screens.clickText(pages, "新人0082");
        Screens.waitUntil(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.familyInvites(guest).size());

        // the invite reaches the guest, not logged in then, as a chat message whose link joins the family
        FamilyScreens.closeAll();
        MessagesTab tab = MessagesTab.open("13819000082", "secret1");
        RongConversationActivity chat = tab.openChat(0).get();
        View messages = chat.getWindow().getDecorView();
        Screens.waitUntil(() -> FamilyScreens.shows(messages, "点击加入"));
        assertTrue(clickLink(messages, "点击加入"));
        Screens.waitUntil(() -> fid.equals(backend.familyOf(guest)));
        assertEquals(fid, backend.familyOf(guest));
    }

    /** taps the link that shows text in a text view under root */
    private static boolean clickLink(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) root).getText();
            int start = shown.toString().indexOf(text);
            for (ClickableSpan link : start < 0 ? new ClickableSpan[0] : shown.getSpans(start, start + text.length(), ClickableSpan.class)) {
                link.onClick(root);
                return true;
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickLink(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
