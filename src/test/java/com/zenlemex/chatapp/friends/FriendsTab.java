package com.zenlemex.chatapp.friends;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.friends.fragments.FriendInternalFragment;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen of a logged-in user with its friends tab open, reached as the program reaches it (see MessagesTab). */
public final class FriendsTab {
    /** the screens the tests opened, closed by {@link #closeAll()} */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public final ChatMainActivity main;
    public final FriendsFragmentBase tab;

    private FriendsTab(ChatMainActivity main, FriendsFragmentBase tab) {
        this.main = main;
        this.tab = tab;
    }

    /** logs mobile in, starts the main screen and opens its friends tab */
    public static FriendsTab open(String mobile, String password) throws Exception {
        Screens.resetClickGuard();
        Screens.resetRouter();
        Screens.logIn(mobile, password);
        UserPrefs.getInstance().setLogged(true);
        ActivityController<ChatMainActivity> controller = Robolectric.buildActivity(ChatMainActivity.class).setup();
        OPENED.add(controller);
        ChatMainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.friendsTabIndex).performClick();
        FriendsFragmentBase[] tab = new FriendsFragmentBase[1];
        Screens.waitUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FriendsFragmentBase && fragment.getView() != null) {
                    tab[0] = (FriendsFragmentBase) fragment;
                }
            }
            return tab[0] != null;
        });
        return new FriendsTab(main, tab[0]);
    }

    /** the list of the tab's page at index, once it shows rows */
    public RecyclerView list(int index) throws InterruptedException {
        Screens.waitUntil(() -> page(index) != null && page(index).mAdapter.getItemCount() > 0);
        return page(index).getView().findViewById(R.id.friendRecy);
    }

    private FriendInternalFragment page(int index) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FriendInternalFragment && fragment.getView() != null
                    && fragment.getTag().endsWith(":" + index)) {
                return (FriendInternalFragment) fragment;
            }
        }
        return null;
    }

    /** the uids the page at index lists */
    public List<String> uids(int index) throws InterruptedException {
        list(index);
        List<String> uids = new ArrayList<>();
        page(index).mAdapter.getItems().forEach(user -> uids.add(user.getUid()));
        return uids;
    }

    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
    }
}
