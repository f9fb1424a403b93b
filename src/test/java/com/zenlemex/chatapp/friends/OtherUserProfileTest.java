package com.zenlemex.chatapp.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.FamilyScreens;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserFragment;
import com.zenlemex.chatapp.friends.otheruser.fragment.OthersGalleryFragment;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import backend.AppBackend;

/** Another user's profile, opened from the friends tab as the user opens it: follow, block, the next user. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileTest {

    @After
    public void closeScreens() {
        FriendsTab.closeAll();
    }

    /** the profile of the row showing uid, opened by tapping it */
    private static OtherInfoActivity openFromList(FriendsTab friends, String uid) throws Exception {
        List<String> listed = friends.uids(0);
        RecyclerView list = friends.list(0);
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(listed.indexOf(uid)) != null);
        Screens.resetClickGuard();
        list.findViewHolderForAdapterPosition(listed.indexOf(uid)).itemView.performClick();
        return open(Screens.nextStarted(friends.main));
    }

    private static OtherInfoActivity open(Intent intent) {
        ActivityController<OtherInfoActivity> profile = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup();
        com.lormedex.calridex.fragments.MessagesTab.track(profile);
        return profile.get();
    }

    private static String title(OtherInfoActivity profile) {
        TextView title = profile.findViewById(R.id.tvPageTitle);
        return title == null ? "" : title.getText().toString();
    }

    private static String followers(OtherInfoActivity profile) {
        return ((TextView) profile.findViewById(R.id.tv_followers_count)).getText().toString();
    }

    /** the pictures the profile's 相册 tab shows */
    private static int galleryPictures(OtherInfoActivity profile) {
        Fragment shown = profile.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        for (Fragment page : shown.getChildFragmentManager().getFragments()) {
            if (page instanceof OthersGalleryFragment && page.getView() != null) {
                return ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
            }
        }
        return 0;
    }

    /** the device's network has internet access (Robolectric's default network has no capabilities) */
    private static void onTheInternet(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void aProfileFromTheListShowsThatUserAndFollowingCountsAFollower() throws Exception {
        AppBackend backend = AppBackend.start();
        String man = backend.createUser("13815000021", "secret1", "Man15p", 1, "1990-01-01");
        String woman = backend.createUser("13815000022", null, "Woman15p", 2, "1998-02-02");
        backend.uploadPicture(woman);
        FriendsTab friends = FriendsTab.open("13815000021", "secret1");

        OtherInfoActivity profile = openFromList(friends, woman);
        Screens.waitUntil(() -> "Woman15p".equals(title(profile)));
        assertEquals("Woman15p", title(profile));
        assertEquals("0", followers(profile));
        Screens.waitUntil(() -> galleryPictures(profile) == 1);
        assertEquals("her uploaded picture is on her 相册 tab", 1, galleryPictures(profile));

        Screens.resetClickGuard();
        profile.findViewById(R.id.tvBottomFollow).performClick();
        Screens.waitUntil(() -> backend.follows(man, woman));
        assertTrue(backend.follows(man, woman));
        OtherInfoActivity again = open(profile.getIntent());
        Screens.waitUntil(() -> "1".equals(followers(again)));
        assertEquals("1", followers(again));
    }

    @Test
    public void blockingShowsTheBlockedBannerAndTheNextUserIsAnother() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000023", "secret1", "Man15b", 1, "1990-01-01");
        backend.createUser("13815000024", null, "Woman15n", 2, "1999-02-02");
        String woman = backend.createUser("13815000025", null, "Woman15b", 2, "1998-02-02");
        FriendsTab friends = FriendsTab.open("13815000023", "secret1");
        OtherInfoActivity profile = openFromList(friends, woman);
        Screens.waitUntil(() -> "Woman15b".equals(title(profile)));

        Screens.resetClickGuard();
        profile.findViewById(R.id.ivPageTitleMore).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.clickText(sheet.getWindow().getDecorView(), profile.getString(R.string.block));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.clickText(confirm.getWindow().getDecorView(), profile.getString(R.string.person_sure_black));
        View banner = profile.findViewById(R.id.vUserStatusParent);
        Screens.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("该账号已拉黑", ((TextView) profile.findViewById(R.id.vUserStatus)).getText().toString());

        View next = profile.findViewById(R.id.ivNextUser);
        Screens.waitUntil(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.getVisibility());
        onTheInternet(profile);
        Screens.resetClickGuard();
        next.performClick();
        Screens.waitUntil(() -> !title(profile).isEmpty() && !"Woman15b".equals(title(profile)));
        OtherUserFragment shown = (OtherUserFragment) profile.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertNotEquals(woman, shown.getArguments().getString("USER_ID"));
        assertNotEquals("Woman15b", title(profile));
    }

    @Test
    public void theCallSheetOffersHerPricesAndAVideoCallIsBilledAtHers() throws Exception {
        AppBackend backend = AppBackend.start();
        String man = backend.createUser("13815000026", "secret1", "Man15c", 1, "1990-01-01");
        String woman = backend.createUser("13815000027", null, "Woman15c", 2, "1998-02-02");
        backend.setCallPrice(woman, 100, 40);
        backend.setCoins(man, 50);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        onTheInternet(RuntimeEnvironment.getApplication());
        FriendsTab friends = FriendsTab.open("13815000026", "secret1");
        OtherInfoActivity profile = openFromList(friends, woman);
        Screens.waitUntil(() -> "Woman15c".equals(title(profile)));

        Screens.resetClickGuard();
        profile.findViewById(R.id.tvBottomCall).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(FamilyScreens.shows(sheet, profile.getString(R.string.im_audio_price, "40")));
        Screens.clickText(sheet, profile.getString(R.string.im_video_price, "100"));
        // 50 coins don't pay her minute of 100: the recharge panel, no call
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvPayItems) != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rvPayItems) != null);
        assertEquals(0, backend.currentCall(man));
    }
}
