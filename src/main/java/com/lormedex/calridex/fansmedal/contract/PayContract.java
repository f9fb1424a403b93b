package com.lormedex.calridex.fansmedal.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.gj.basemodule.listener.BaseListener;

/**
 * MVP contract for a payment screen: the view only shows error messages, and the presenter exposes
 * loading state, a switch flag, refresh, the entered amount, order submission by channel id, order
 * number and amount, and dismissal.
 */
public interface PayContract {

    interface PayResultView extends Startable {

        void showError(String errorMsg);

    }

    interface PayPresenter extends MvpView<PayResultView>, BaseListener {

        void setLoading(boolean loading);

        boolean isSwitchOn();

        void refresh();

        String getInputAmount();

        void submitOrder(String weixinPayChannelId, String orderSn, String amount);

        void dismiss();
    }
}
