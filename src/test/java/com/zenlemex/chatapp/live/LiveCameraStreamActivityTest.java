package com.zenlemex.chatapp.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.activities.LiveCameraStreamActivity;
import com.zenlemex.chatapp.live.activities.LiveMediaPlayerActivity;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.model.AnchorBean;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;
import sensetime.senseme.com.effects.SenseBeautyFragment;

/** The anchor's room: going live from the me tab, and the room's admin list from the anchor's menu. */
@RunWith(RobolectricTestRunner.class)
public class LiveCameraStreamActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        LiveScreens.closeAll();
    }

    @Test
    public void goingLiveFromTheMeTabShowsTheRoomInAnotherUsersHotListAndItsChatUntilTheAnchorCloses() throws Exception {
        backend.createUser("13818000031", "secret1", "主播0031", 1, "1995-01-01");
        backend.createUser("13818000032", "secret1", "观众0032", 1, "1995-01-01");
        LiveCameraStreamActivity room = LiveScreens.goLive("13818000031", "主播0031");

        LiveMediaPlayerActivity viewer = LiveScreens.openRoom(LiveScreens.openHotList("13818000032", "secret1"), "主播0031");
        Screens.type(viewer, R.id.etChat, "主播好");
        Screens.click(viewer, R.id.tvSend);
        Screens.waitUntil(() -> LiveScreens.shows(room.findViewById(R.id.rvChat), "观众0032：主播好"));
        assertTrue(LiveScreens.shows(room.findViewById(R.id.rvChat), "观众0032：主播好"));

        Screens.click(room, R.id.ivLiveClose);
        assertTrue(room.isFinishing());
        LiveScreens.closeAll();
        Screens.waitUntil(() -> !isListed("主播0031"));
        assertFalse(isListed("主播0031"));
    }

    /** whether the hot list's first page (as the app fetches it) lists the room of anchorName */
    private static boolean isListed(String anchorName) {
        for (AnchorBean anchor : LiveRoomApi.getInstance().getAnchorList(0, null, 1, 0).blockingFirst()) {
            if (anchorName.equals(anchor.nickname)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAnchorsAdminListShowsAnAdminAndUnsettingRemovesThem() throws Exception {
        String anchor = backend.createUser("13818000033", "secret1", "主播0033", 1, "1995-01-01");
        String viewer = backend.createUser("13818000034", "secret1", "观众0034", 1, "1995-01-01");
        backend.setLiveAdmin(anchor, viewer);
        LiveCameraStreamActivity room = LiveScreens.goLive("13818000033", "主播0033");
        View admins = openAdminList(room);
        Screens.waitUntil(() -> LiveScreens.shows(admins, "观众0034"));
        assertTrue(LiveScreens.shows(admins.findViewById(R.id.live_manager_tv_num), "1"));

        Screens.clickText(admins, room.getString(R.string.live_manager_unset));
        Screens.waitUntil(() -> LiveScreens.shows(admins.findViewById(R.id.live_manager_tv_num), "0"));
        View reopened = openAdminList(room);
        Screens.waitUntil(() -> LiveScreens.shows(reopened, room.getString(R.string.live_manager_list_data_empty)));
        assertFalse(LiveScreens.shows(reopened, "观众0034"));
    }

    @Test
    public void theAnchorsMenuOpensTheBeautyPanel() throws Exception {
        backend.createUser("13818000035", "secret1", "主播0035", 1, "1995-01-01");
        LiveCameraStreamActivity room = LiveScreens.goLive("13818000035", "主播0035");
        Screens.click(room, R.id.ivLiveMenu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_beauty).performClick();
        java.util.function.BooleanSupplier panelShown = () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SenseBeautyFragment && f.getView() != null);
        Screens.waitUntil(panelShown);
        assertTrue(panelShown.getAsBoolean());
    }

    /** the admin list as the anchor opens it: the room's menu, "admins" */
    private static View openAdminList(LiveCameraStreamActivity room) {
        Screens.click(room, R.id.ivLiveMenu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_manage).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.live_manager_tv_num).getRootView();
    }
}
