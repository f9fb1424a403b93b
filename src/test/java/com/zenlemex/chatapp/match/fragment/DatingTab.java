package com.zenlemex.chatapp.match.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.fragments.MessagesTab;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;
import com.zenlemex.chatapp.friends.model.VideoDateBean;
import com.zenlemex.login.model.MFConfig;

import me.drakeet.multitype.MultiTypeAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.AppBackend;

/** The main screen with its dating tab open (the operator shows the tab), reached as the program reaches it. */
public final class DatingTab {
    public final ChatMainActivity main;
    public final VideoDateWrapperFragment wrapper;

    private DatingTab(ChatMainActivity main, VideoDateWrapperFragment wrapper) {
        this.main = main;
        this.wrapper = wrapper;
    }

    /** logs mobile in (password null: a visitor, on the config the app cached), starts the main screen, opens the dating tab */
    public static DatingTab open(String mobile, String password) throws Exception {
        AppBackend.start().dating.tabShown = true;
        ChatMainActivity main;
        if (password == null) {
            Screens.resetClickGuard();
            Screens.resetRouter();
            Screens.answer(com.zenlemex.login.http.LoginRepository.getInstance().getConfig());
            UserPrefs.getInstance().setLogged(false);
            main = MessagesTab.track(Robolectric.buildActivity(ChatMainActivity.class).setup()).get();
        } else {
            main = MessagesTab.openMain(mobile, password);
        }
        Screens.waitUntil(() -> ChatMainActivity.datingTabIndex >= 0);
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.datingTabIndex).performClick();
        VideoDateWrapperFragment[] wrapper = new VideoDateWrapperFragment[1];
        Screens.waitUntil(() -> (wrapper[0] = find(main.getSupportFragmentManager(), VideoDateWrapperFragment.class)) != null
                && wrapper[0].getView() != null);
        return new DatingTab(main, wrapper[0]);
    }

    /** the list of the dating tab's page (0: the first of MFConfig.datingTabs) */
    public RecyclerView list(int page) throws InterruptedException {
        Fragment[] fragment = new Fragment[1];
        Screens.waitUntil(() -> {
            List<Fragment> pages = new ArrayList<>();
            for (Fragment f : wrapper.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoDateFragment) {
                    pages.add(f);
                }
            }
            fragment[0] = pages.size() > page ? pages.get(page) : null;
            return fragment[0] != null && fragment[0].getView() != null;
        });
        return fragment[0].getView().findViewById(R.id.recyclerView);
    }

    /** the card of the dating user named name, scrolled to and waited for */
    public static View card(RecyclerView list, String name) throws InterruptedException {
        View[] card = new View[1];
        Screens.waitUntil(() -> {
            List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof VideoDateBean && name.equals(((VideoDateBean) items.get(i)).nickname)) {
                    list.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    card[0] = holder == null ? null : holder.itemView;
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** closes the screens opened, hides the dating tab again (as the other tests' main screens expect) */
    public static void closeAll() {
        MessagesTab.closeAll();
        AppBackend.start().dating.tabShown = false;
        MFConfig.getInstance().hideDatingTab = true;
    }
}
