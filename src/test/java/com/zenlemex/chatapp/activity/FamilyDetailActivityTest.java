package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenlemex.chatapp.R;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** The family detail from the square: its manager screen (applications, dissolving) and its member list (kicking). */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        FamilyScreens.closeAll();
    }

    /** the owner's own family from the square's card */
    private FamilyDetailActivity openOwnFamily(String mobile) throws Exception {
        FamilySquareActivity square = FamilyScreens.openSquare(mobile, "secret1");
        Screens.waitUntil(() -> square.findViewById(R.id.rlHasFamily).isShown());
        FamilyScreens.tap(square.findViewById(R.id.rlHasFamily));
        FamilyDetailActivity detail = FamilyScreens.follow(square, FamilyDetailActivity.class);
        Screens.waitUntil(() -> detail.getMModel() != null);
        return detail;
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    @Test
    public void aSecondUserAppliesThroughSearchTheOwnerPassesItAndTheMemberListHasBoth() throws Exception {
        String owner = backend.createUser("13819000011", "secret1", "族长0011", 1, "1990-01-01");
        String fan = backend.createUser("13819000012", "secret1", "粉丝0012", 2, "1995-01-01");
        backend.createFamily(owner, "晨曦家族");
        FamilySquareActivity square = FamilyScreens.openSquare("13819000012", "secret1");
        FamilyScreens.tap(square.findViewById(R.id.rlSearch));
        FamilySearchActivity search = FamilyScreens.follow(square, FamilySearchActivity.class);
        Screens.type(search, R.id.etInput, "晨曦");
        search.<android.widget.EditText>findViewById(R.id.etInput).onEditorAction(0);
        Screens.waitUntil(() -> FamilyScreens.shows(search.findViewById(R.id.recyclerView), "晨曦家族"));
        FamilyScreens.tap(search.findViewById(R.id.tvApply));
        Screens.waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.etReason) != null);
        ((android.widget.EditText) latestDialog().findViewById(R.id.etReason)).setText("想加入");
        latestDialog().findViewById(R.id.btnConfirm).performClick();
        Screens.waitUntil(() -> latestDialog() == null);
        FamilyScreens.closeAll();

        FamilyDetailActivity detail = openOwnFamily("13819000011");
        FamilyScreens.tap(detail.findViewById(R.id.tvManage));
        FamilyManagerActivity manager = FamilyScreens.follow(detail, FamilyManagerActivity.class);
        FamilyScreens.tap(manager.findViewById(R.id.rl_apply_list));
        FamilyApplyActivity applications = FamilyScreens.follow(manager, FamilyApplyActivity.class);
        Screens.waitUntil(() -> FamilyScreens.shows(applications.findViewById(R.id.flContainer), "想加入"));
        applications.findViewById(R.id.tvApprove).performClick();
        Screens.waitUntil(() -> backend.familyOf(fan) != null);

        FamilyScreens.tap(detail.findViewById(R.id.rlMembers));
        FamilyMemberActivity members = FamilyScreens.follow(detail, FamilyMemberActivity.class);
        View list = members.findViewById(R.id.flContainer);
        Screens.waitUntil(() -> FamilyScreens.shows(list, "粉丝0012"));
        assertTrue(FamilyScreens.shows(list, "族长0011"));
    }
}
