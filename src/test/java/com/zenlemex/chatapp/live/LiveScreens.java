package com.zenlemex.chatapp.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.chatapp.live.fragment.HomeHotFragment;

/** The live screens as the program reaches them, for the live tests. */
final class LiveScreens {
    private LiveScreens() {
    }

    /**
     * logs mobile in, opens the main screen and on it the hot list as the dating tab hosts it (page id 7), pulled to refresh
     */
    static HomeHotFragment openHotList(String mobile, String password) throws Exception {
        MessagesTab messages = MessagesTab.open(mobile, password);
        HomeHotFragment hot = HomeHotFragment.newInstance();
        messages.main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        ((SmartRefreshLayout) hot.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        return hot;
    }

    /** whether a TextView under view shows text */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
