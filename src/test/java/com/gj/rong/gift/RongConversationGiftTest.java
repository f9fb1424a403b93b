package com.gj.rong.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.AppDatabase;
import com.gj.rong.R;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.AppBackend;
import io.reactivex.schedulers.Schedulers;

/** Gifts in the 1-on-1 chat, from the messages tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationGiftTest {
    private final AppBackend backend = AppBackend.start();

    /** opens the chat with the only conversation of the messages tab */
    private RongConversationActivity openChat(MessagesTab messages) throws InterruptedException {
        return messages.openChat(0).get();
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

    /** the unplayed gift effects kept for the chat with uid */
    private static int records(String uid) {
        return AppDatabase.getInstance().getGiftEffectDao().findByTargetId(uid).subscribeOn(Schedulers.io()).blockingGet().size();
    }

    private static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(id) != null ? dialog : null;
    }

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void aGiftIsPaidFromTheBalanceShowsInTheChatAndReachesTheOtherUserTooFewCoinsOpenTheUnpaidRecharge() throws Exception {
        String me = backend.createUser("13800120401", "secret1", "我0401", 1, "1995-05-05");
        String anna = backend.createUser("13800120402", "secret1", "Anna0402", 2, "1996-06-06");
        backend.setCoins(me, 100);
        MessagesTab messages = MessagesTab.open("13800120401", "secret1");
        backend.sendImMessage(anna, me, "你好，在吗");
        RongConversationActivity screen = openChat(messages);
        View sheet = screen.findViewById(R.id.fragment_gift_sheet);
        TextView balance = sheet.findViewById(R.id.tv_balance);

        Screens.waitUntil(() -> {
            screen.findViewById(R.id.iv_gift).performClick();
            return shows(sheet, "玫瑰");
        });
        Screens.clickText(sheet, "玫瑰");
        Screens.clickText(sheet, screen.getString(R.string.gift_send));
        Screens.waitUntil(() -> shows(screen.findViewById(R.id.rv_messages), "玫瑰"));

        assertEquals(90, backend.coins(me));
        assertEquals(screen.getString(R.string.gift_balance_format, "90"), balance.getText().toString());
        Map<String, Object> delivered = backend.messagesTo(anna).get(backend.messagesTo(anna).size() - 1);
        assertEquals(me, delivered.get("from"));
        assertEquals("1", delivered.get("giftId"));
        assertTrue("the gift's effect package is fetched to play", backend.log.stream().anyMatch(l -> l.startsWith("/static/gift/effect_1.zip")));

        Screens.clickText(sheet, "跑车");
        Screens.clickText(sheet, screen.getString(R.string.gift_send));
        Screens.waitUntil(() -> dialogWith(R.id.rvPayItems) != null
                && ((RecyclerView) dialogWith(R.id.rvPayItems).findViewById(R.id.rvPayItems)).getChildCount() == 3);
        RecyclerView rechargeList = dialogWith(R.id.rvPayItems).findViewById(R.id.rvPayItems);
        rechargeList.getChildAt(0).findViewById(R.id.vBackground).performClick();
        Screens.waitUntil(() -> dialogWith(R.id.btnRechargeWechat) != null);
        dialogWith(R.id.btnRechargeWechat).findViewById(R.id.btnRechargeWechat).performClick();
        Screens.waitUntil(() -> screen.getString(R.string.pay_not_completed).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("/recharge/createOrder")));
        assertEquals(screen.getString(R.string.pay_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(90, backend.coins(me));
        assertEquals(screen.getString(R.string.gift_balance_format, "90"), balance.getText().toString());
    }

    @Test
    public void aGiftReceivedOutsideTheChatPlaysWhenTheChatOpens() throws Exception {
        String me = backend.createUser("13800120411", "secret1", "我0411", 1, "1995-05-05");
        String anna = backend.createUser("13800120412", "secret1", "Anna0412", 2, "1996-06-06");
        backend.setCoins(anna, 100);
        MessagesTab messages = MessagesTab.open("13800120411", "secret1");
        backend.sendGift(anna, me, "2", 1);
        Screens.waitUntil(() -> records(anna) == 1);
        int before = backend.log.size();

        openChat(messages);
        Screens.waitUntil(() -> backend.log.stream().skip(before).anyMatch(l -> l.startsWith("/static/gift/effect_2.zip"))
                && records(anna) == 0);

        assertTrue("the gift's effect package is fetched to play",
                backend.log.stream().skip(before).anyMatch(l -> l.startsWith("/static/gift/effect_2.zip")));
        assertEquals("a replayed gift is played once", 0, records(anna));
    }
}
