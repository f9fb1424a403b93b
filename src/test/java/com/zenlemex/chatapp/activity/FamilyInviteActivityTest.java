package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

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
    }

    @Test
    public void theOwnerInvitesAUserFromTheLatestChats() throws Exception {
        String owner = backend.createUser("13819000081", "secret1", "族长0081", 1, "1990-01-01");
        String guest = backend.createUser("13819000082", "secret1", "新人0082", 2, "1995-01-01");
        backend.createFamily(owner, "邀请家族");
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
        assertEquals(1, backend.familyInvites(guest).size());
    }
}
