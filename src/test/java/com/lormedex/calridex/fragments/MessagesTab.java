package com.lormedex.calridex.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The main screen of a logged-in user with its messages tab open, reached as the program reaches it. */
public final class MessagesTab {
    public static final int CHATS = 0, CLOSE_FRIENDS = 1, SEEN_ME = 2;
    /** the screens the tests opened, closed by {@link #closeAll()} */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public final ChatMainActivity main;
    public final MessageFragment tab;

    private MessagesTab(ChatMainActivity main, MessageFragment tab) {
        this.main = main;
        this.tab = tab;
    }

    /** logs mobile in (as the password login does), starts the main screen, waits for its IM login, opens the messages tab */
    public static MessagesTab open(String mobile, String password) throws Exception {
        ChatMainActivity main = openMain(mobile, password);
        return new MessagesTab(main, showTab(main, ChatMainActivity.messageTabIndex, MessageFragment.class));
    }

    /** logs mobile in (as the password login does), starts the main screen and waits for its IM login */
    public static ChatMainActivity openMain(String mobile, String password) throws Exception {
        Screens.resetClickGuard();
        Screens.resetRouter();
        String uid = Screens.logIn(mobile, password).id;
        UserPrefs.getInstance().setLogged(true);
        ChatMainActivity main = track(Robolectric.buildActivity(ChatMainActivity.class).setup()).get();
        Screens.waitUntil(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** taps the main screen's tab at index; @return the tab's fragment of that type once its view is made */
    public static <T extends Fragment> T showTab(ChatMainActivity main, int index, Class<T> type) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
        Screens.resetClickGuard();
        List<T> tab = new ArrayList<>();
        Screens.waitUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && tab.isEmpty()) {
                    tab.add(type.cast(fragment));
                }
            }
            return !tab.isEmpty();
        });
        return tab.get(0);
    }

    /** a screen a test opened, closed with the others by {@link #closeAll()} */
    public static <T extends android.app.Activity> ActivityController<T> track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** recreates a screen a test opened, as a configuration change does; @return the new activity */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T recreate(T screen) {
        return (T) controller(screen).recreate().get();
    }

    /** a screen a test opened goes to the background and comes back, as after the home key */
    public static void leaveAndReturn(android.app.Activity screen) {
        controller(screen).pause().stop().restart().start().resume();
    }

    private static ActivityController<?> controller(android.app.Activity screen) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not opened by a test: " + screen);
    }

    /** the view of the tab's page (CHATS, CLOSE_FRIENDS, SEEN_ME) */
    public View page(int index) {
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.messagePager + ":" + index);
        return page == null ? null : page.getView();
    }

    /** selects a page as a tap on its tab title does */
    public View select(int index) throws InterruptedException {
        ((ViewGroup) tab.getView().findViewById(R.id.messageTabs)).getChildAt(index).performClick();
        Screens.waitUntil(() -> page(index) != null);
        return page(index);
    }

    /** the chat of the conversation at position row of the chats page, opened by tapping it as the user does */
    public ActivityController<RongConversationActivity> openChat(int row) throws InterruptedException {
        RecyclerView conversations = page(CHATS).findViewById(R.id.rvConversations);
        Screens.waitUntil(() -> conversations.findViewHolderForAdapterPosition(row) != null);
        conversations.findViewHolderForAdapterPosition(row).itemView.performClick();
        return track(Robolectric.buildActivity(RongConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup());
    }

    /**
     * closes the screens the tests opened, newest first, as leaving the app would: their subscriptions to app-wide buses
     * (EventBus, ClickEventBus) end before the next test's screens subscribe
     */
    public static void closeAll() {
        awaitAnswers();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        awaitAnswers();
    }

    /**
     * lets the answers of the requests still under way reach the main thread now: one that came later would run at the
     * start of the next test, before its Application exists
     */
    private static void awaitAnswers() {
        try {
            java.lang.reflect.Field field = app.security.trust.NetworkService.class.getDeclaredField("client");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            Screens.waitUntil(() -> client == null || client.dispatcher().runningCallsCount() == 0);
            Thread.sleep(50); // an answer's hop from its request's thread to the main thread
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
