package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.gj.rong.room.RoomChatActivity;
import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.mine.UserFragment;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;


/** The family screens of a logged-in user, reached as the program reaches them: main screen, me tab, family. */
public final class FamilyScreens {
    private FamilyScreens() {
    }

    /** logs mobile in, opens the main screen's me tab and taps its family row: the family square */
    public static FamilySquareActivity openSquare(String mobile, String password) throws Exception {
        ChatMainActivity main = MessagesTab.openMain(mobile, password);
        View me = MessagesTab.showTab(main, ChatMainActivity.meTabIndex, UserFragment.class).requireView();
        tap(me.findViewById(R.id.rlFamily));
        return follow(main, FamilySquareActivity.class);
    }

    /** logs mobile in and opens its family's room from the family square's card */
    public static RoomChatActivity openRoom(String mobile, String password) throws Exception {
        FamilySquareActivity square = openSquare(mobile, password);
        Screens.waitUntil(() -> square.findViewById(com.zenlemex.chatapp.R.id.ivFamilyRoom).isShown());
        tap(square.findViewById(com.zenlemex.chatapp.R.id.ivFamilyRoom));
        return follow(square, RoomChatActivity.class);
    }

    /** the screen of type T that screen started last, set up as the system would */
    public static <T extends Activity> T follow(Activity screen, Class<T> type) throws InterruptedException {
        Intent intent = Screens.nextStarted(screen);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return MessagesTab.track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** taps view as a user would, past the app's fast-click guard */
    public static void tap(View view) throws ReflectiveOperationException {
        Screens.resetClickGuard();
        view.performClick();
    }

    /** whether a view under root shows text */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** closes the screens the tests opened (newest first) and the main screen */
    public static void closeAll() {
        MessagesTab.closeAll();
    }
}
