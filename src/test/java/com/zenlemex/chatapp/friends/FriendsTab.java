package com.zenlemex.chatapp.friends;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.mine.MeTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.friends.fragments.FriendInternalFragment;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.login.activitys.Screens;

import java.util.ArrayList;
import java.util.List;

/** The main screen of a logged-in user with its friends tab open, reached as the program reaches it (see MessagesTab). */
public final class FriendsTab {
    public final ChatMainActivity main;
    public final FriendsFragmentBase tab;

    private FriendsTab(ChatMainActivity main, FriendsFragmentBase tab) {
        this.main = main;
        this.tab = tab;
    }

    /** logs mobile in, starts the main screen and opens its friends tab */
    public static FriendsTab open(String mobile, String password) throws Exception {
        ChatMainActivity main = MessagesTab.openMain(mobile, password);
        return new FriendsTab(main, MessagesTab.showTab(main, ChatMainActivity.friendsTabIndex, FriendsFragmentBase.class));
    }

    /** the main screen signed out, as the login screen's visitor entry opens it, its friends tab open */
    public static FriendsTab openAsVisitor() throws Exception {
        ChatMainActivity main = MeTab.openAsVisitor().main;
        return new FriendsTab(main, MessagesTab.showTab(main, ChatMainActivity.friendsTabIndex, FriendsFragmentBase.class));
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
        MessagesTab.closeAll();
    }
}
