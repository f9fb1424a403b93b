package com.zenlemex.chatapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import backend.AppBackend;

/** The main screen of a logged-in user with its me tab open, reached as the program reaches it (see MessagesTab). */
public final class MeTab {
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
        return show(MessagesTab.openMain(mobile, "secret1"));
    }

    /** the main screen as the login screen's visitor entry opens it (signed out), its me tab open */
    public static MeTab openAsVisitor() throws Exception {
        Screens.resetClickGuard();
        Screens.resetRouter();
        UserPrefs.getInstance().setLogged(false);
        UserInfoConfig.logout();
        return show(MessagesTab.track(Robolectric.buildActivity(ChatMainActivity.class).setup()).get());
    }

    private static MeTab show(ChatMainActivity main) throws Exception {
        return new MeTab(main, MessagesTab.showTab(main, ChatMainActivity.meTabIndex, UserFragment.class));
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
        return MessagesTab.track(Robolectric.buildActivity(next, intent[0]).setup()).get();
    }

    /**
     * closes the screens the tests opened, newest first, as leaving the app would: their subscriptions to app-wide buses
     * end before the next test's screens subscribe
     */
    public static void closeAll() {
        MessagesTab.closeAll();
    }
}
