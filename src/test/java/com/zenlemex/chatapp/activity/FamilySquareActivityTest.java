package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.chatapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** The family square from the me tab: creating a family, searching and applying, the applications, signing in. */
@RunWith(RobolectricTestRunner.class)
public class FamilySquareActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        FamilyScreens.closeAll();
    }

    @Test
    public void aCreatedFamilyShowsOnTheSquareAsTheUsersOwn() throws Exception {
        backend.createUser("13819000001", "secret1", "族长0001", 1, "1990-01-01");
        FamilySquareActivity square = FamilyScreens.openSquare("13819000001", "secret1");
        FamilyScreens.tap(square.findViewById(R.id.tvCreateFamily));
        CreateFamilyActivity create = FamilyScreens.follow(square, CreateFamilyActivity.class);
        Screens.type(create, R.id.etFamilyName, "星河家族");
        FamilyScreens.tap(create.findViewById(R.id.tvCreate));
        FamilyDetailActivity detail = FamilyScreens.follow(create, FamilyDetailActivity.class);
        Screens.waitUntil(() -> FamilyScreens.shows(detail.getWindow().getDecorView(), "星河家族"));

        shadowOf(square).receiveResult(new Intent(square, CreateFamilyActivity.class), Activity.RESULT_OK, null);
        Screens.waitUntil(() -> square.findViewById(R.id.rlHasFamily).isShown());
        assertTrue(FamilyScreens.shows(square.findViewById(R.id.rlHasFamily), "星河家族"));
        assertTrue(FamilyScreens.shows(square.findViewById(R.id.viewPager), "星河家族"));
    }

    @Test
    public void aUserWithoutTheRealNameCheckGetsItsDialogInsteadOfTheApplyForm() throws Exception {
        backend.createFamily(backend.createUser("13819000051", "secret1", "族长0051", 1, "1990-01-01"), "实名家族");
        String user = backend.createUser("13819000052", "secret1", "未实名0052", 2, "1995-01-01");
        backend.setRealNameVerified(user, false);
        FamilySquareActivity square = FamilyScreens.openSquare("13819000052", "secret1");
        FamilyScreens.tap(square.findViewById(R.id.rlSearch));
        FamilySearchActivity search = FamilyScreens.follow(square, FamilySearchActivity.class);
        Screens.type(search, R.id.etInput, "实名家族");
        search.<android.widget.EditText>findViewById(R.id.etInput).onEditorAction(0);
        Screens.waitUntil(() -> FamilyScreens.shows(search.findViewById(R.id.recyclerView), "实名家族"));
        FamilyScreens.tap(search.findViewById(R.id.tvApply));
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_verify) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_real_verify));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.etReason));
    }

    @Test
    public void pullingUpASearchShowsNoFamilyTwice() throws Exception {
        backend.createFamily(backend.createUser("13819000101", "secret1", "族长0101", 1, "1990-01-01"), "翻页家族");
        backend.createUser("13819000102", "secret1", "搜索者0102", 2, "1995-01-01");
        FamilySquareActivity square = FamilyScreens.openSquare("13819000102", "secret1");
        FamilyScreens.tap(square.findViewById(R.id.rlSearch));
        FamilySearchActivity search = FamilyScreens.follow(square, FamilySearchActivity.class);
        Screens.type(search, R.id.etInput, "翻页家族");
        search.<android.widget.EditText>findViewById(R.id.etInput).onEditorAction(0);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.findViewById(R.id.tvApply) != null);

        SmartRefreshLayout layout = search.findViewById(R.id.refreshLayout);
        long now = SystemClock.uptimeMillis();
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], 100, move[1], 0));
        }
        assertTrue(layout.isLoading());
        Screens.waitUntil(() -> !layout.isLoading());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMemberSignsInOnceFromTheSquaresCard() throws Exception {
        String owner = backend.createUser("13819000061", "secret1", "族长0061", 1, "1990-01-01");
        backend.createFamily(owner, "签到家族");
        FamilySquareActivity square = FamilyScreens.openSquare("13819000061", "secret1");
        Screens.waitUntil(() -> square.findViewById(R.id.ivFamilySign).isShown());
        assertTrue(square.findViewById(R.id.ivFamilySign).isEnabled());
        FamilyScreens.tap(square.findViewById(R.id.ivFamilySign));
        Screens.waitUntil(() -> !square.findViewById(R.id.ivFamilySign).isEnabled());
        assertFalse(square.findViewById(R.id.ivFamilySign).isEnabled());
    }
}
