package com.lormedex.calridex.recharge;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.WebConstants;
import com.lormedex.calridex.R;
import com.lormedex.calridex.event.RechargeWebEvent;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.common.jsbridge.JsPage;
import com.zenlemex.chatapp.dialog.LiveHalfWebViewDialog;
import com.zenlemex.login.activitys.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.AppBackend;

/** Recharge: the half-screen recharge panel opens the native recharge screen; an order is paid only when its payment goes through. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private MessagesTab tab;

    @After
    public void close() {
        MessagesTab.closeAll();
    }

    /** the recharge panel, as the main screen opens it on RechargeWebEvent */
    private void openPanel() throws Exception {
        String panel = WebConstants.getFullWebMDomain("/dist/makeFriends/rechargePanel.html");
        Screens.waitUntil(() -> panel.equals(WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF));
        EventBus.getDefault().post(new RechargeWebEvent(WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF, 8));
    }

    /** the recharge panel, its page's pay link, the native screen */
    private RechargeFragment openRecharge() throws Exception {
        openPanel();
        LiveHalfWebViewDialog[] dialog = new LiveHalfWebViewDialog[1];
        Screens.waitUntil(() -> (dialog[0] = (LiveHalfWebViewDialog) tab.main.getSupportFragmentManager()
                .findFragmentByTag("LiveActivityDialogFragment")) != null && dialog[0].isDialogShowing());
        JsPage.tap((WebView) dialog[0].getChildFragmentManager().findFragmentById(R.id.containerUrl).getView(), "gameCoinPay");
        Fragment[] recharge = new Fragment[1];
        Screens.waitUntil(() -> (recharge[0] = dialog[0].getChildFragmentManager().findFragmentById(R.id.containerUrl))
                instanceof RechargeFragment && recharge[0].getView() != null
                && ((RecyclerView) recharge[0].getView().findViewById(R.id.recyclerView_pay)).getChildCount() > 0);
        return (RechargeFragment) recharge[0];
    }

    @Test
    public void aRecreatedPanelHoldsOnePage() throws Exception {
        AppBackend.start().createUser("13820000012", "secret1", "Web0012", 1, "1995-05-05");
        tab = MessagesTab.open("13820000012", "secret1");
        openPanel();
        Screens.waitUntil(() -> tab.main.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        ChatMainActivity main = MessagesTab.recreate(tab.main);
        LiveHalfWebViewDialog[] dialog = new LiveHalfWebViewDialog[1];
        Screens.waitUntil(() -> (dialog[0] = (LiveHalfWebViewDialog) main.getSupportFragmentManager()
                .findFragmentByTag("LiveActivityDialogFragment")) != null && dialog[0].isDialogShowing());
        assertEquals(1, dialog[0].getChildFragmentManager().getFragments().size());
    }

    @Test
    public void anOrderRaisesTheBalanceOnlyOncePaid() throws Exception {
        AppBackend backend = AppBackend.start();
        String uid = backend.createUser("13820000011", "secret1", "Web0011", 1, "1995-05-05");
        tab = MessagesTab.open("13820000011", "secret1");

        RechargeFragment recharge = openRecharge();
        TextView balance = recharge.getView().findViewById(R.id.tv_recharge_balance);
        assertEquals("0", balance.getText().toString());
        ((RecyclerView) recharge.getView().findViewById(R.id.recyclerView_pay)).getChildAt(0).performClick();
        Fragment[] choices = new Fragment[1];
        Screens.waitUntil(() -> (choices[0] = tab.main.getSupportFragmentManager().findFragmentByTag("bottom")) != null
                && choices[0].getView() != null);
        choices[0].getView().findViewById(R.id.btnRechargeAlipay).performClick();

        Screens.waitUntil(() -> backend.rechargeOrders(uid).size() == 1);
        List<String> orders = backend.rechargeOrders(uid);
        assertEquals(0, backend.coins(uid));
        assertEquals("0", balance.getText().toString());

        backend.markOrderPaid(orders.get(0));
        ((LiveHalfWebViewDialog) tab.main.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment")).dismiss();
        TextView raised = openRecharge().getView().findViewById(R.id.tv_recharge_balance);
        Screens.waitUntil(() -> "600".equals(raised.getText().toString()));
        assertEquals(600, backend.coins(uid));
    }
}
