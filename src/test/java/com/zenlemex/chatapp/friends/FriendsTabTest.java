package com.zenlemex.chatapp.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.FriendFilterActivity;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.fragments.DivisionPickerDialog;
import com.zenlemex.chatapp.fragments.HalfScreenFilterFragment;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.chatapp.model.DivisionModel;
import com.zenlemex.chatapp.model.Divisions;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.AppBackend;

/** The friends tab: its pages list the backend's users of the other sex, with video previews; its filter narrows them;
 * its search finds a user by id. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    @After
    public void closeScreens() {
        FriendsTab.closeAll();
    }

    @Test
    public void theFriendsTabListsTheUsersOfTheOtherSex() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000001", "secret1", "Man15", 1, "1990-01-01");
        String woman = backend.createUser("13815000002", null, "Woman15", 2, "1998-02-02");
        String otherMan = backend.createUser("13815000003", null, "OtherMan15", 1, "1992-03-03");

        FriendsTab friends = FriendsTab.open("13815000001", "secret1");
        List<String> listed = friends.uids(0);
        assertTrue(listed.contains(woman));
        assertFalse(listed.contains(otherMan));
        RecyclerView list = friends.list(0);
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(listed.indexOf(woman)) != null);
        TextView name = list.findViewHolderForAdapterPosition(listed.indexOf(woman)).itemView.findViewById(R.id.tvNickname);
        assertEquals("Woman15", name.getText().toString());
    }

    @Test
    public void theNearbyPageListsTheNearestFirstAndTheNewcomersPageTheNewestFirst() throws Exception {
        AppBackend backend = AppBackend.start();
        String man = backend.createUser("13815000031", "secret1", "Man15n", 1, "1990-01-01");
        String near = backend.createUser("13815000032", null, "Near15n", 2, "1996-06-06");
        String far = backend.createUser("13815000033", null, "Far15n", 2, "1996-06-06");
        backend.setLocation(man, 31.23, 121.47);
        backend.setLocation(near, 31.24, 121.48);
        backend.setLocation(far, 39.90, 116.40);
        FriendsTab friends = FriendsTab.open("13815000031", "secret1");

        List<String> nearby = friends.uids(1), newcomers = friends.uids(2);
        assertEquals(List.of(near, far), nearby.subList(0, 2));
        assertTrue(newcomers.indexOf(far) < newcomers.indexOf(near));
    }

    @Test
    public void aVisitorsFriendsTabListsTheUsers() throws Exception {
        String woman = AppBackend.start().createUser("13815000034", null, "Seen15n", 2, "1996-06-06");
        assertTrue(FriendsTab.openAsVisitor().uids(0).contains(woman));
    }

    @Test
    public void theHalfScreenFilterNarrowsTheListToItsAgeRange() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000004", "secret1", "Man15f", 1, "1990-01-01");
        String young = backend.createUser("13815000005", null, "Young15f", 2, "2001-05-05");
        String older = backend.createUser("13815000006", null, "Older15f", 2, "1970-05-05");
        FriendsTab friends = FriendsTab.open("13815000004", "secret1");
        assertTrue(friends.uids(0).containsAll(List.of(young, older)));

        friends.tab.getView().findViewById(R.id.ivFriendsFilter).performClick();
        RangeSeekBar ages = friends.tab.getView().findViewById(R.id.rangeSeekBar);
        ages.setProgress(50, 60);
        TextView shown = friends.tab.getView().findViewById(R.id.tvFilterAge);
        assertEquals("50-60岁", shown.getText().toString());
        Screens.resetClickGuard();
        friends.tab.getView().findViewById(R.id.tvSaveFilter).performClick();
        Screens.waitUntil(() -> {
            try {
                return !friends.uids(0).contains(young);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        List<String> filtered = friends.uids(0);
        assertTrue(filtered.contains(older));
        assertFalse(filtered.contains(young));
        assertEquals(View.GONE, friends.tab.getView().findViewById(R.id.friendsFilterPanel).getVisibility());
    }

    @Test
    public void theHalfScreenFiltersCityPickerOpensAtTheSavedCity() throws Exception {
        AppBackend.start().createUser("13815000038", "secret1", "Man15y", 1, "1990-01-01");
        FriendsTab friends = FriendsTab.open("13815000038", "secret1");
        Screens.waitUntil(() -> !Divisions.get(friends.main).isEmpty());
        DivisionModel province = Divisions.get(friends.main).get(2);
        DivisionModel city = (DivisionModel) province.children.get(1);
        FilterConfig.forType(1).setDivision(province, city, true);

        friends.tab.getView().findViewById(R.id.ivFriendsFilter).performClick();
        Screens.resetClickGuard();
        friends.tab.getView().findViewById(R.id.tvCity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment panel = friends.tab.getChildFragmentManager().findFragmentById(R.id.friendsFilterPanel);
        DivisionPickerDialog picker = (DivisionPickerDialog) panel.getChildFragmentManager().findFragmentByTag("view");
        assertEquals(city.id, ((DivisionModel) picker.getSelectedDivision()).id);
    }

    @Test
    public void theHalfScreenFilterStaysTheFriendsFilterWhenTheScreenIsRecreated() throws Exception {
        AppBackend.start().createUser("13815000039", "secret1", "Man15x", 1, "1990-01-01");
        FriendsTab friends = FriendsTab.open("13815000039", "secret1");
        friends.tab.getView().findViewById(R.id.ivFriendsFilter).performClick();

        ChatMainActivity main = MessagesTab.recreate(friends.main);
        HalfScreenFilterFragment[] panel = new HalfScreenFilterFragment[1];
        Screens.waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof FriendsFragmentBase && tab.isAdded())
                .map(tab -> panel[0] = (HalfScreenFilterFragment) tab.getChildFragmentManager().findFragmentById(R.id.friendsFilterPanel))
                .anyMatch(found -> found != null && found.getView() != null));
        assertEquals(1, panel[0].getType());
    }

    @Test
    public void theSearchPagesFilterResetShowsTheWholeListAgain() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000035", "secret1", "Man15z", 1, "1990-01-01");
        String young = backend.createUser("13815000036", null, "Young15r", 2, "2001-05-05");
        backend.createUser("13815000037", null, "Older15r", 2, "1970-05-05");
        FriendsTab friends = FriendsTab.open("13815000035", "secret1");
        friends.tab.getView().findViewById(R.id.ivFriendsSearch).performClick();
        ActivityController<FriendFilterActivity> search =
                Robolectric.buildActivity(FriendFilterActivity.class, Screens.nextStarted(friends.main)).setup();
        com.lormedex.calridex.fragments.MessagesTab.track(search);
        Screens.waitUntil(() -> search.get().findViewById(R.id.tvReset) != null);
        ((RangeSeekBar) search.get().findViewById(R.id.rangeSeekBar)).setProgress(50, 60);
        Screens.resetClickGuard();
        search.get().findViewById(R.id.tvSaveFilter).performClick();
        Screens.waitUntil(() -> !uids(friends).contains(young));

        Screens.resetClickGuard();
        search.get().findViewById(R.id.tvReset).performClick();
        Screens.waitUntil(() -> uids(friends).contains(young));
        assertTrue("the reset filter lists her again", uids(friends).contains(young));
    }

    private static List<String> uids(FriendsTab friends) {
        try {
            return friends.uids(0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theVisibleCellOfAUserWithAnIntroVideoPlaysItsPreview() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000007", "secret1", "Man15v", 1, "1990-01-01");
        String woman = backend.createUser("13815000008", null, "Video15v", 2, "1996-06-06");
        String video = backend.baseUrl() + "/static/video/" + woman + ".mp4";
        backend.setIntroVideo(woman, video);
        FriendsTab friends = FriendsTab.open("13815000007", "secret1");
        int row = friends.uids(0).indexOf(woman);
        RecyclerView list = friends.list(0);

        // the player's url is shared by every friends tab in this JVM: wait for this tab's own cell too
        Screens.waitUntil(() -> video.equals(VideoPlayerManager.Companion.getPlayingUrl())
                && list.findViewHolderForAdapterPosition(row) != null
                && list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        assertEquals(video, VideoPlayerManager.Companion.getPlayingUrl());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.videoView).getVisibility());
    }

    @Test
    public void theSearchPageFindsAUserByIdAndOpensTheProfile() throws Exception {
        AppBackend backend = AppBackend.start();
        backend.createUser("13815000009", "secret1", "Man15s", 1, "1990-01-01");
        String woman = backend.createUser("13815000010", null, "Sought15s", 2, "1996-06-06");
        FriendsTab friends = FriendsTab.open("13815000009", "secret1");

        friends.tab.getView().findViewById(R.id.ivFriendsSearch).performClick();
        ActivityController<FriendFilterActivity> search =
                Robolectric.buildActivity(FriendFilterActivity.class, Screens.nextStarted(friends.main)).setup();
        com.lormedex.calridex.fragments.MessagesTab.track(search);
        ((ViewGroup) search.get().findViewById(R.id.tabLayoutFilter)).getChildAt(1).performClick();
        Screens.waitUntil(() -> search.get().findViewById(R.id.etFriendSearch) != null);
        Screens.type(search.get(), R.id.etFriendSearch, woman);
        Screens.resetClickGuard();
        search.get().findViewById(R.id.tvFriendSearch).performClick();
        Intent profile = Screens.nextStarted(search.get());
        assertEquals(OtherInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(woman, profile.getStringExtra(OtherInfoActivity.userIdKey));
    }
}
