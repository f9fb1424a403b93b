package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.AppBackend;

/** The main screen of a logged-in user with its me tab open, reached as the program reaches it (see MessagesTab). */
public final class MeTab {
    /** the screens the tests opened, closed by {@link #closeAll()} */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public final ChatMainActivity main;
    public final UserFragment tab;

    private MeTab(ChatMainActivity main, UserFragment tab) {
        this.main = main;
        this.tab = tab;
    }

    /** a new user of this range (138140000NN) with a complete profile; @return its uid */
    public static String user(String mobile, String nickname) {
        return AppBackend.start().createUser(mobile, "secret1", nickname, 1, "1995-05-05");
    }

    /** logs mobile in (as the password login does), starts the main screen, waits for its IM login, opens the me tab */
    public static MeTab open(String mobile) throws Exception {
        Screens.resetClickGuard();
        Screens.resetRouter();
        String uid = Screens.logIn(mobile, "secret1").id;
        UserPrefs.getInstance().setLogged(true);
        ChatMainActivity main = track(Robolectric.buildActivity(ChatMainActivity.class).setup()).get();
        Screens.waitUntil(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
        return show(main);
    }

    /** the main screen as the login screen's visitor entry opens it (signed out), its me tab open */
    public static MeTab openAsVisitor() throws Exception {
        Screens.resetClickGuard();
        Screens.resetRouter();
        UserPrefs.getInstance().setLogged(false);
        UserInfoConfig.logout();
        return show(track(Robolectric.buildActivity(ChatMainActivity.class).setup()).get());
    }

    private static MeTab show(ChatMainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.meTabIndex).performClick();
        UserFragment[] tab = new UserFragment[1];
        Screens.waitUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserFragment && fragment.getView() != null) {
                    tab[0] = (UserFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        return new MeTab(main, tab[0]);
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** taps view as the user does, past the fast-click guard of an earlier tap */
    public static void tap(android.view.View view) throws Exception {
        Screens.resetClickGuard();
        view.performClick();
    }

    /** the screen of type next that `from` (or, through the router, the app) started, created as the system would */
    public static <T extends Activity> T next(Activity from, Class<T> next) throws Exception {
        Intent[] intent = new Intent[1];
        Screens.waitUntil(() -> {
            intent[0] = shadowOf(from).getNextStartedActivity();
            if (intent[0] == null) {
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return intent[0] != null;
        });
        assertEquals(next.getName(), intent[0] == null ? null : intent[0].getComponent().getClassName());
        Screens.resetClickGuard();
        return track(Robolectric.buildActivity(next, intent[0]).setup()).get();
    }

    /**
     * closes the screens the tests opened, newest first, as leaving the app would: their subscriptions to app-wide buses
     * end before the next test's screens subscribe
     */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
    }
}
