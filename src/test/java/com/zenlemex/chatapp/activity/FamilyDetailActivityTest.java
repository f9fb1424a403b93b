package com.zenlemex.chatapp.activity;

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

    /** the first shown view with id under root */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerKicksAMemberFromTheMemberList() throws Exception {
        String owner = backend.createUser("13819000021", "secret1", "族长0021", 1, "1990-01-01");
        String member = backend.createUser("13819000022", "secret1", "成员0022", 2, "1995-01-01");
        backend.joinFamily(member, backend.createFamily(owner, "踢人家族"));
        FamilyDetailActivity detail = openOwnFamily("13819000021");
        FamilyScreens.tap(detail.findViewById(R.id.rlMembers));
        View list = FamilyScreens.follow(detail, FamilyMemberActivity.class).findViewById(R.id.flContainer);
        Screens.waitUntil(() -> FamilyScreens.shows(list, "成员0022"));
        shown(list, R.id.rlMore).performClick();
        Screens.clickText(latestDialog(), "踢出家族");
        Screens.clickText(latestDialog(), "踢出");
        Screens.waitUntil(() -> !FamilyScreens.shows(list, "成员0022"));
        assertNull(backend.familyOf(member));
        assertTrue(FamilyScreens.shows(list, "族长0021"));
    }

    @Test
    public void theOwnerDissolvesTheFamilyFromTheManager() throws Exception {
        String owner = backend.createUser("13819000031", "secret1", "族长0031", 1, "1990-01-01");
        backend.createFamily(owner, "解散家族");
        FamilyDetailActivity detail = openOwnFamily("13819000031");
        FamilyScreens.tap(detail.findViewById(R.id.tvManage));
        FamilyManagerActivity manager = FamilyScreens.follow(detail, FamilyManagerActivity.class);
        FamilyScreens.tap(manager.findViewById(R.id.rlCloseFamily));
        Screens.clickText(latestDialog(), "解散");
        Screens.waitUntil(manager::isFinishing);
        assertNull(backend.familyOf(owner));
        shadowOf(detail).receiveResult(new Intent(detail, FamilyManagerActivity.class), Activity.RESULT_OK, null);
        Screens.waitUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theOwnerRejectsAllPendingApplications() throws Exception {
        String owner = backend.createUser("13819000041", "secret1", "族长0041", 1, "1990-01-01");
        String fid = backend.createFamily(owner, "拒绝家族");
        backend.applyToFamily(backend.createUser("13819000042", "secret1", "申请0042", 2, "1995-01-01"), fid, "第一");
        backend.applyToFamily(backend.createUser("13819000043", "secret1", "申请0043", 2, "1995-01-01"), fid, "第二");
        FamilyDetailActivity detail = openOwnFamily("13819000041");
        FamilyScreens.tap(detail.findViewById(R.id.tvManage));
        FamilyManagerActivity manager = FamilyScreens.follow(detail, FamilyManagerActivity.class);
        FamilyScreens.tap(manager.findViewById(R.id.rl_apply_list));
        FamilyApplyActivity applications = FamilyScreens.follow(manager, FamilyApplyActivity.class);
        View list = applications.findViewById(R.id.flContainer);
        Screens.waitUntil(() -> FamilyScreens.shows(list, "第二"));
        FamilyScreens.tap(applications.findViewById(R.id.rlTitleRight));
        Screens.waitUntil(() -> shown(list, R.id.tvApprove) == null);
        assertNull(shown(list, R.id.tvApprove));
        assertTrue(FamilyScreens.shows(list, "已拒绝"));
    }
}
