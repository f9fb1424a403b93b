package com.zenlemex.chatapp.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.chatapp.live.activities.LiveCameraStreamActivity;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.chatapp.live.activities.ReadyToLiveActivity;
import com.zenlemex.chatapp.live.fragment.HomeHotFragment;
import com.zenlemex.chatapp.match.fragment.DatingTab;
import com.zenlemex.chatapp.mine.MeTab;
import com.zenlemex.login.activitys.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.AppBackend;


/** The live screens as the program reaches them, for the live tests. */
final class LiveScreens {
    private LiveScreens() {
    }

    /** the room of the anchor the hot list shows as anchorName, opened by tapping its cell as the user does */
    static LiveMediaPlayerActivity openRoom(HomeHotFragment hot, String anchorName) throws Exception {
        View list = hot.requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> shows(list, anchorName));
        online();
        Screens.resetClickGuard();
        Screens.clickText(list, anchorName);
        Intent[] room = new Intent[1];
        Screens.waitUntil(() -> {
            Intent next;
            while (room[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (LiveMediaPlayerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    room[0] = next;
                }
            }
            return room[0] != null;
        });
        return open(LiveMediaPlayerActivity.class, room[0]);
    }

    /** a live room as its viewer sees it, with the anchor's and the viewer's uids */
    record Watching(String anchor, String viewer, LiveMediaPlayerActivity room) {
    }

    /**
     * anchor "主播k" (mobile 1381800000k) goes live; viewer "观众k+1" logs in, opens the room from the hot list and
     * sees its own join line
     */
    static Watching watch(AppBackend backend, int k) throws Exception {
        String anchorNo = String.format("%04d", k);
        String viewerNo = String.format("%04d", k + 1);
        String anchor = backend.createUser("1381800" + anchorNo, "secret1", "主播" + anchorNo, 2, "1996-01-01");
        String viewer = backend.createUser("1381800" + viewerNo, "secret1", "观众" + viewerNo, 1, "1995-01-01");
        backend.startLive(anchor);
        LiveMediaPlayerActivity room = openRoom(openHotList("1381800" + viewerNo, "secret1"), "主播" + anchorNo);
        Screens.waitUntil(() -> shows(room.findViewById(R.id.rvChat), "观众" + viewerNo + " 来了"));
        return new Watching(anchor, viewer, room);
    }

    /** the screen that intent starts, created and shown as the system does (closed by {@link #closeAll()}) */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return MessagesTab.track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /**
     * logs the anchor (a man: the me tab offers going live to men) in and goes live as the program does: the me tab's
     * "start live" (camera and microphone granted), the ready page's "start live"; @return its room once it entered it
     */
    static LiveCameraStreamActivity goLive(String mobile, String anchorName) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        online();
        MeTab me = MeTab.open(mobile);
        MeTab.tap(me.tab.requireView().findViewById(R.id.rlStartLive));
        ReadyToLiveActivity ready = MeTab.next(me.main, ReadyToLiveActivity.class);
        MeTab.tap(ready.findViewById(R.id.tvStartLive));
        LiveCameraStreamActivity room = MeTab.next(ready, LiveCameraStreamActivity.class);
        Screens.waitUntil(() -> shows(room.findViewById(R.id.tvAnchorName), anchorName));
        return room;
    }

    /** the device is online: a room's message socket connects only when the active network has internet */
    private static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** closes the rooms the tests opened (leaving them), then the main screens */
    static void closeAll() {
        DatingTab.closeAll();
    }

    /**
     * logs mobile in, opens the main screen's dating tab and on it taps the hot list's tab (热门, dating tab id 7), pulled
     * to refresh
     */
    static HomeHotFragment openHotList(String mobile, String password) throws Exception {
        DatingTab dating = DatingTab.open(mobile, password);
        Screens.clickText(dating.wrapper.requireView().findViewById(R.id.tab_layout), "热门");
        HomeHotFragment[] hot = new HomeHotFragment[1];
        Screens.waitUntil(() -> {
            for (Fragment page : dating.wrapper.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeHotFragment && page.getView() != null && ((HomeHotFragment) page).isTabSelected()) {
                    hot[0] = (HomeHotFragment) page;
                }
            }
            return hot[0] != null;
        });
        ((SmartRefreshLayout) hot[0].requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        return hot[0];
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
