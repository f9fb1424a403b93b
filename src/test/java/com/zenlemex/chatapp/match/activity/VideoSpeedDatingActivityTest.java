package com.zenlemex.chatapp.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.activity.CallExtras;
import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.service.CallService;
import com.lormedex.calridex.R;
import com.zenlemex.chatapp.match.fragment.DatingTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.AppBackend;
import sensetime.senseme.com.effects.SenseBeautyFragment;

/** Speed dating: a woman starts it from the dating tab's card, waits in the queue, and a man who asks calls her. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpeedDatingActivityTest {
    private ActivityController<VideoSpeedDatingActivity> speedDating;
    private ServiceController<CallService> callService;

    @After
    public void close() {
        if (speedDating != null && !speedDating.get().isDestroyed()) {
            speedDating.pause().stop().destroy();
        }
        if (callService != null) {
            callService.destroy();
        }
        DatingTab.closeAll();
    }

    @Test
    public void aWaitingWomanMatchedWithAManIsCalledByHim() throws Exception {
        AppBackend backend = AppBackend.start();
        String eva = backend.createUser("13816000031", "secret1", "Eva16031", 2, "1998-01-01");
        String leo = backend.createUser("13816000032", null, "Leo16032", 1, "1995-05-05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the push socket connects only when the active network has internet
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);

        openSpeedDating("13816000031");
        Screens.waitUntil(() -> backend.dating.inQueue(eva));
        startCallService();

        backend.dating.videoMatch(leo);

        Intent[] call = new Intent[1];
        Screens.waitUntil(() -> {
            Intent next;
            while (call[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (ChatCallActivity.class.getName().equals(next.getComponent().getClassName())
                        && leo.equals(next.getStringExtra(CallExtras.UID))) {
                    call[0] = next;
                }
            }
            return call[0] != null;
        });
        assertFalse(backend.dating.inQueue(eva));
    }

    @Test
    public void theBeautyButtonShowsTheBeautyPanelOverThePreview() throws Exception {
        AppBackend.start().createUser("13821000003", "secret1", "Ann21003", 2, "1998-01-01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoSpeedDatingActivity screen = openSpeedDating("13821000003");

        Screens.resetClickGuard();
        screen.findViewById(R.id.llBeauty).performClick();
        Screens.waitUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SenseBeautyFragment));
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SenseBeautyFragment && f.isAdded()));
    }

    /** logs mobile in and opens speed dating from the dating tab's card */
    private VideoSpeedDatingActivity openSpeedDating(String mobile) throws Exception {
        DatingTab tab = DatingTab.open(mobile, "secret1");
        RecyclerView list = tab.list(0);
        View[] entry = new View[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount() && entry[0] == null; i++) {
                entry[0] = list.getChildAt(i).findViewById(R.id.tvSpeedDating);
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        Intent started = Screens.nextStarted(tab.main);
        assertEquals(VideoSpeedDatingActivity.class.getName(), started.getComponent().getClassName());
        speedDating = Robolectric.buildActivity(VideoSpeedDatingActivity.class, started).setup();
        return speedDating.get();
    }

    /** the call service the main screen started, created as the system creates a started service */
    private void startCallService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (CallService.class.getName().equals(started.getComponent().getClassName()) && callService == null) {
                callService = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
