package com.calridex.audiochat.onevone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.basemodule.resources.BaseApp;
import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.fragment.CallUpFragment;
import com.calridex.audiochat.onevone.fragment.IncomingFragment;
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.helper.NotifyChannelType;
import com.calridex.audiochat.onevone.service.CallService;
import com.calridex.audiochat.onevone.view.VoiceFloatingView;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.AppBackend;

/**
 * 1-on-1 calls between this user (a man) and Anna, who acts through the backend stand-in: placed from the chat screen,
 * received in the foreground and, through the notification, in the background; minimised to the floating window.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCallActivityTest {
    private final AppBackend backend = AppBackend.start();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<CallService> callService;
    private String me;
    private String anna;

    @After
    public void tearDown() {
        // the screens and the service unsubscribe from the app-wide message buses only when destroyed
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        MessagesTab.closeAll();
        if (callService != null) {
            callService.destroy();
        }
    }

    /**
     * me (mobile) on the main screen with Anna's (mobile + 1) message in the messages tab; Anna's minute costs 10 coins (video)
     * or 5 (voice)
     */
    private MessagesTab logIn(long mobile, long coins) throws Exception {
        BaseApp.foregroundCount = 0; // a new process has no started activity
        me = backend.createUser(String.valueOf(mobile), "secret1", "Me" + String.valueOf(mobile).substring(3), 1, "1995-05-05");
        anna = backend.createUser(String.valueOf(mobile + 1), null, "Anna" + String.valueOf(mobile + 1).substring(3), 2, "1996-06-06");
        backend.setCallPrice(anna, 10, 5);
        backend.setCoins(me, coins);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the device is online: the push socket connects only when the active network has internet
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        MessagesTab messages = MessagesTab.open(String.valueOf(mobile), "secret1");
        backend.sendImMessage(anna, me, "在吗");
        return messages;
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

    /** the chat with Anna, opened from her conversation in the messages tab */
    private static RongConversationActivity openChat(MessagesTab messages) throws InterruptedException {
        return messages.openChat(0).get();
    }

    /** the call screen the app started with Anna (from any of its contexts), built as the system starts it */
    private ChatCallActivity callScreen() throws InterruptedException {
        Intent[] call = new Intent[1];
        Screens.waitUntil(() -> {
            Intent next;
            while (call[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // the call with Anna (a late start left by an earlier test's threads is not this test's)
                if (ChatCallActivity.class.getName().equals(next.getComponent().getClassName())
                        && anna.equals(next.getStringExtra(CallExtras.UID))) {
                    call[0] = next;
                }
            }
            return call[0] != null;
        });
        ActivityController<ChatCallActivity> controller = Robolectric.buildActivity(ChatCallActivity.class, call[0]).setup();
        screens.add(controller);
        return controller.get();
    }

    /** me chooses a video call to Anna in the chat screen's call entry */
    private static void chooseVideoCall(RongConversationActivity chat) throws InterruptedException {
        String item = chat.getString(com.gj.rong.R.string.video_call_price, "10");
        Screens.waitUntil(() -> {
            chat.findViewById(com.gj.rong.R.id.iv_call).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            return menu != null && menu.isShowing() && shows(menu.getWindow().getDecorView(), item);
        });
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** me places a video call to Anna from the chat screen; @return the outgoing call screen */
    private ChatCallActivity dialAnna(RongConversationActivity chat) throws InterruptedException {
        chooseVideoCall(chat);
        ChatCallActivity call = callScreen();
        Screens.waitUntil(() -> page(call) instanceof CallUpFragment);
        return call;
    }

    /** the call running after Anna accepted me's call placed from the chat screen */
    private ChatCallActivity runningCall(RongConversationActivity chat) throws InterruptedException {
        ChatCallActivity call = dialAnna(chat);
        backend.acceptCall(anna);
        Screens.waitUntil(() -> page(call) instanceof VideoCallRunningFragment);
        return call;
    }

    private static Fragment page(ChatCallActivity call) {
        return call.getSupportFragmentManager().findFragmentById(R.id.chatCallRootView);
    }

    private static boolean shows(View view, String text) {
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

    /** the recharge panel, once it shows */
    private static Dialog recharge() throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        Screens.waitUntil(() -> (shown[0] = dialogWith(com.lormedex.calridex.R.id.rvPayItems)) != null);
        return shown[0];
    }

    private static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(id) != null ? dialog : null;
    }

    @Test
    public void aCallAnnaAcceptsRunsWithItsDurationAndHangingUpEndsItWithACallRecord() throws Exception {
        MessagesTab messages = logIn(13813000001L, 10);
        startCallService();
        RongConversationActivity chat = openChat(messages);
        ChatCallActivity call = runningCall(chat);
        int logId = backend.currentCall(me);
        TextView duration = call.findViewById(R.id.tvCallDuration);
        Screens.waitUntil(() -> duration.getText().length() > 0);
        String first = duration.getText().toString();
        Screens.waitUntil(() -> !first.equals(duration.getText().toString()));
        assertNotEquals("the duration counts", first, duration.getText().toString());
        // the first minute is paid in advance from the 10 coins: the next one can't be paid, the recharge opens (unpaid)
        assertTrue(recharge().isShowing());
        assertEquals(0, backend.coins(me));

        call.findViewById(R.id.btnCallHangUp).performClick();
        Screens.waitUntil(() -> call.isFinishing() && shows(chat.findViewById(com.gj.rong.R.id.rv_messages),
                chat.getString(R.string.video_call_duration_prefix)));

        assertTrue(call.isFinishing());
        assertEquals("ENDED", backend.callState(logId));
        assertTrue("the call record is in the chat",
                shows(chat.findViewById(com.gj.rong.R.id.rv_messages), chat.getString(R.string.video_call_duration_prefix)));
    }

    @Test
    public void aCallAnnaRefusesEndsTheRinging() throws Exception {
        MessagesTab messages = logIn(13813000003L, 100);
        ChatCallActivity call = dialAnna(openChat(messages));
        int logId = backend.currentCall(me);

        backend.refuseCall(anna);
        Screens.waitUntil(call::isFinishing);

        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.call_refused_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("ENDED", backend.callState(logId));
        assertEquals("nothing is paid for a call never answered", 100, backend.coins(me));
    }

    @Test
    public void aCallNobodyAnswersIsCancelledWhenTheRingingTimesOut() throws Exception {
        MessagesTab messages = logIn(13813000005L, 100);
        ChatCallActivity call = dialAnna(openChat(messages));
        int logId = backend.currentCall(me);
        // the ringing counts real seconds up to 60 (a java.util.Timer): start it at its last second
        Object presenter = field(page(call), "presenter");
        Field ringSeconds = presenter.getClass().getDeclaredField("ringSeconds");
        ringSeconds.setAccessible(true);
        ringSeconds.setInt(presenter, 59);

        Screens.waitUntil(call::isFinishing);

        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.call_no_answer_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("ENDED", backend.callState(logId));
    }

    @Test
    public void anIncomingCallInTheForegroundShowsTheIncomingPageAndTooFewCoinsOpenTheRechargeWithoutAnswering() throws Exception {
        logIn(13813000007L, 5);
        startCallService();

        int logId = backend.callUser(anna, me, 0);
        ChatCallActivity call = callScreen();
        Screens.waitUntil(() -> page(call) instanceof VideoCallIncomingFragment && page(call).getView() != null);
        assertTrue("the video call's incoming page", page(call) instanceof VideoCallIncomingFragment);

        call.findViewById(R.id.btnAccept).performClick();

        assertTrue(recharge().isShowing());
        assertEquals("not answered", "RINGING", backend.callState(logId));
        assertEquals("nothing paid", 5, backend.coins(me));

        call.findViewById(R.id.btnRefuse).performClick();
        Screens.waitUntil(call::isFinishing);
        assertEquals("ENDED", backend.callState(logId));
    }

    @Test
    public void anIncomingCallFromAUserNotInTheLocalUserTableShowsHerNicknameOnTheIncomingAndTheRunningPage() throws Exception {
        logIn(13813000019L, 100);
        startCallService();
        anna = backend.createUser("13813000021", null, "Bella13021", 2, "1996-06-06"); // she never wrote: not in the user table

        backend.callUser(anna, me, 0);
        ChatCallActivity call = callScreen();
        Screens.waitUntil(() -> page(call) instanceof VideoCallIncomingFragment && call.findViewById(R.id.tvNickname) != null
                && ((TextView) call.findViewById(R.id.tvNickname)).length() > 0);

        assertEquals("Bella13021", ((TextView) call.findViewById(R.id.tvNickname)).getText().toString());
        call.findViewById(R.id.btnAccept).performClick(); // free: her price is 0
        ChatCallActivity running = callScreen();
        Screens.waitUntil(() -> running.findViewById(R.id.tvCallUser) != null
                && ((TextView) running.findViewById(R.id.tvCallUser)).length() > 0);
        assertEquals("the running call's page too", "Bella13021", ((TextView) running.findViewById(R.id.tvCallUser)).getText().toString());
        running.findViewById(R.id.btnCallHangUp).performClick();
        Screens.waitUntil(running::isFinishing);
    }

    @Test
    public void aCallMeCannotPayOpensTheRechargeAndRingsNobody() throws Exception {
        MessagesTab messages = logIn(13813000009L, 5);
        chooseVideoCall(openChat(messages));

        assertTrue(recharge().isShowing());
        assertEquals("no call rings", 0, backend.currentCall(me));
        assertEquals(5, backend.coins(me));
    }

    @Test
    public void anIncomingCallInTheBackgroundIsANotificationThatOpensItsPageUntilAnnaCancels() throws Exception {
        logIn(13813000011L, 100);
        startCallService();
        BaseApp.foregroundCount = 0; // the user left the app
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        int incoming = NotifyChannelType.INCOMING_CALL_NOTIFY_ID.getId();

        backend.callUser(anna, me, 1);
        Screens.waitUntil(() -> shadowOf(notifications).getNotification(incoming) != null);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(incoming).contentIntent).getSavedIntent();
        screens.add(Robolectric.buildActivity(CallUpActivity.class, tap).setup());
        ChatCallActivity call = callScreen();
        Screens.waitUntil(() -> page(call) instanceof IncomingFragment && page(call).getView() != null);
        assertTrue("the voice call's incoming page", page(call).getClass() == IncomingFragment.class);

        backend.cancelCall(anna);
        Screens.waitUntil(call::isFinishing);
        assertEquals(call.getString(R.string.voice_call_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftSentInTheCallIsPaidFromTheBalanceAndReachesAnna() throws Exception {
        MessagesTab messages = logIn(13813000015L, 100);
        startCallService();
        ChatCallActivity call = runningCall(openChat(messages));
        giveRose(call);

        assertEquals("a minute (10) and the rose (10)", 80, backend.coins(me));
        assertEquals("1", backend.messagesTo(anna).get(backend.messagesTo(anna).size() - 1).get("giftId"));
        call.findViewById(R.id.btnCallHangUp).performClick();
        Screens.waitUntil(call::isFinishing);
    }

    /** me gives Anna a rose from the running call's gift panel, paid from 90 coins */
    private void giveRose(ChatCallActivity call) throws InterruptedException {
        View sheet = call.findViewById(R.id.flCallGiftSheet);
        Screens.waitUntil(() -> {
            call.findViewById(R.id.btnCallGift).performClick();
            return shows(sheet, "玫瑰");
        });
        Screens.clickText(sheet, "玫瑰");
        Screens.clickText(sheet, call.getString(com.gj.rong.R.string.gift_send));
        Screens.waitUntil(() -> backend.coins(me) == 80);
    }

    @Test
    public void afterACallWithAGiftAnnasRowInTheMessagesTabStillShowsText() throws Exception {
        MessagesTab messages = logIn(13813000017L, 100);
        startCallService();
        RongConversationActivity chat = openChat(messages);
        ChatCallActivity call = runningCall(chat);
        giveRose(call);
        call.findViewById(R.id.btnCallHangUp).performClick();
        Screens.waitUntil(() -> call.isFinishing() && shows(chat.findViewById(com.gj.rong.R.id.rv_messages),
                chat.getString(R.string.video_call_duration_prefix)));

        androidx.recyclerview.widget.RecyclerView list = messages.page(MessagesTab.CHATS).findViewById(com.lormedex.calridex.R.id.rvConversations);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("在吗", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.lormedex.calridex.R.id.tvConvSummary)).getText().toString());
    }

    @Test
    public void aMinimisedCallGoesOnInTheFloatingWindowUntilAnnaHangsUp() throws Exception {
        MessagesTab messages = logIn(13813000013L, 100);
        startCallService();
        ShadowSettings.setCanDrawOverlays(true);
        ChatCallActivity call = runningCall(openChat(messages));
        int logId = backend.currentCall(me);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        int ongoing = NotifyChannelType.CALL_NOTIFY_ID.getId();
        Screens.waitUntil(() -> shadowOf(notifications).getNotification(ongoing) != null);

        call.findViewById(R.id.btnCallMinimize).performClick();
        Screens.waitUntil(call::isFinishing);
        WindowManager windows = callService.get().getSystemService(WindowManager.class);
        List<View> floating = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        floating.removeIf(window -> !(window instanceof VoiceFloatingView));
        assertEquals("the floating window", 1, floating.size());
        assertEquals("RUNNING", backend.callState(logId));

        floating.get(0).performClick();
        ChatCallActivity resumed = callScreen();
        Screens.waitUntil(() -> page(resumed) instanceof VideoCallRunningFragment);
        backend.hangUp(anna);
        Screens.waitUntil(resumed::isFinishing);

        assertEquals(resumed.getString(R.string.peer_hang_up_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("ENDED", backend.callState(logId));
        Screens.waitUntil(() -> shadowOf(notifications).getNotification(ongoing) == null);
        assertEquals("the ongoing call's notification goes", null, shadowOf(notifications).getNotification(ongoing));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
