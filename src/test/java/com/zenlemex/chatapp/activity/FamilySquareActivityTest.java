package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlemex.chatapp.R;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
