package com.zenlemex.chatpay.common.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.lormedex.calridex.recharge.RechargeBalance;
import com.lormedex.calridex.recharge.RechargeOrder;
import com.lormedex.calridex.recharge.RechargeRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatpay.common.R;
import com.zenlemex.chatpay.common.pay.PayDelegate;
import com.zenlemex.chatpay.common.pay.PayManager;
import com.zenlemex.chatpay.common.pay.RechargeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.AppUtils;

/**
 * 充值弹窗：显示余额与充值档位（/recharge/getList），选档后下单（/recharge/createOrder）并调起支付；
 * 支付成功后刷新余额并回调调用方（如付费发图、付费卡片）。
 */
public class ChatPayDialog {

    /**
     * 默认的支付业务类型
     */
    private static final int PAY_TYPE_DEFAULT = 1;

    private static final BehaviorSubject<Long> BALANCE = BehaviorSubject.create();

    /**
     * 金币余额变化
     */
    public static Observable<Long> balanceObservable() {
        return BALANCE;
    }

    /**
     * 金币余额变化（同 {@link #balanceObservable()}）
     */
    public static Observable<Long> getInstance() {
        return balanceObservable();
    }

    public void show(BaseMFragmentActivity activity) {
        show(activity, PAY_TYPE_DEFAULT);
    }

    public void show(BaseMFragmentActivity activity, int payType) {
        showPayDialog(activity, payType, null, null);
    }

    public void showRechargeDialog(BaseMFragmentActivity activity) {
        show(activity);
    }

    /**
     * 带图片说明的充值弹窗
     */
    public void showImageRechargeDialog(BaseMFragmentActivity activity, String img) {
        showPayDialog(activity, PAY_TYPE_DEFAULT, img, null);
    }

    /**
     * 付费发图：充值成功后回调 onPaid
     */
    public void showImagePay(BaseMFragmentActivity activity, View.OnClickListener onPaid) {
        showPayDialog(activity, PAY_TYPE_DEFAULT, null, onPaid);
    }

    /**
     * 付费卡片（img 为卡片图）：充值成功后回调 onPaid
     */
    public void showCardPay(BaseMFragmentActivity activity, String img, View.OnClickListener onPaid) {
        showPayDialog(activity, PAY_TYPE_DEFAULT, img, onPaid);
    }

    private void showPayDialog(BaseMFragmentActivity activity, int payType, String bannerUrl, View.OnClickListener onPaid) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_chat_pay, null);
        ImageView banner = content.findViewById(R.id.ivPayBanner);
        if (!TextUtils.isEmpty(bannerUrl)) {
            banner.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayUrl(activity, banner, bannerUrl);
        }
        TextView balanceView = content.findViewById(R.id.tvPayBalance);
        balanceView.setText(AppUtils.getString(R.string.pay_balance_format, UserInfoConfig.getInstance().coin));

        List<RechargeData> items = new ArrayList<>();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(RechargeData.class, new PayItemViewBinder(position -> {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }));
        adapter.setItems(items);
        RecyclerView list = content.findViewById(R.id.rvPayItems);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        CompositeDisposable disposables = new CompositeDisposable();
        dialog.setOnDismissListener(d -> disposables.dispose());

        RechargeRepository repository = RechargeRepository.newInstance();
        loadRechargeList(activity, repository, items, adapter, balanceView);

        content.findViewById(R.id.btnPayWechat).setOnClickListener(v -> payOrder(activity, repository, items, payType, true));
        content.findViewById(R.id.btnPayAlipay).setOnClickListener(v -> payOrder(activity, repository, items, payType, false));

        disposables.add(PayManager.getInstance().payResults()
                .filter(result -> result.getPayType() == payType && result.isSuccess())
                .subscribe(result -> {
                    dialog.dismiss();
                    loadRechargeList(activity, repository, items, adapter, balanceView);
                    if (onPaid != null) {
                        onPaid.onClick(content);
                    }
                }));
        dialog.show();
    }

    private void loadRechargeList(BaseMFragmentActivity activity, RechargeRepository repository, List<RechargeData> items,
                                  MultiTypeAdapter adapter, TextView balanceView) {
        repository.getRechargeList()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RechargeBalance>() {
                    @Override
                    public void onNext(RechargeBalance balance) {
                        items.clear();
                        if (balance.moneyMap != null) {
                            for (Map.Entry<String, String> entry : balance.moneyMap.entrySet()) {
                                items.add(new RechargeData(entry.getKey(), entry.getValue(), null, false, null, null, false));
                            }
                        }
                        Collections.sort(items, (a, b) -> Float.compare(parsePrice(a.getPrice()), parsePrice(b.getPrice())));
                        adapter.notifyDataSetChanged();
                        if (balance.coinBalance != null) {
                            UserInfoConfig.getInstance().coin = balance.coinBalance;
                            balanceView.setText(AppUtils.getString(R.string.pay_balance_format, balance.coinBalance));
                            try {
                                BALANCE.onNext(Long.parseLong(balance.coinBalance));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                });
    }

    private void payOrder(BaseMFragmentActivity activity, RechargeRepository repository, List<RechargeData> items, int payType,
                          boolean weixin) {
        RechargeData selected = null;
        for (RechargeData item : items) {
            if (item.isSelected()) {
                selected = item;
            }
        }
        if (selected == null) {
            AppUtils.showToast(R.string.pay_select_item);
            return;
        }
        repository.createOrder(parsePrice(selected.getPrice()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RechargeOrder>() {
                    @Override
                    public void onNext(RechargeOrder order) {
                        PayDelegate delegate = new PayDelegate(activity, payType);
                        if (weixin) {
                            delegate.payWeixin(order.payId);
                        } else {
                            delegate.payAlipay(order.payId);
                        }
                    }
                });
    }

    private static float parsePrice(String price) {
        try {
            return Float.parseFloat(price);
        } catch (Exception e) {
            return 0f;
        }
    }
}
