package com.zenlemex.chatpay.common.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.recharge.PaySuccessFilter;
import com.lormedex.calridex.recharge.RechargeBottomEvent;
import com.lormedex.calridex.recharge.RechargeChoiceBottomSheetFragment;
import com.lormedex.calridex.recharge.RechargeContract;
import com.lormedex.calridex.recharge.RechargePresenter;
import com.lormedex.calridex.recharge.RechargeRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatpay.common.R;
import com.zenlemex.chatpay.common.pay.PayManager;
import com.zenlemex.chatpay.common.pay.RechargeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Triple;
import kotlin.Unit;
import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import tv.zenlemex.core.util.AppUtils;

/**
 * 充值弹窗：余额与充值档位经充值页的 RechargePresenter / RechargeRepository 加载（/recharge/getList），选档后
 * 选择支付方式、下单（/recharge/createOrder）并支付；支付成功后刷新余额并回调调用方（如付费发图、付费卡片）。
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

    public void showRechargeDialog(BaseMFragmentActivity activity) {
        show(activity, PAY_TYPE_DEFAULT);
    }

    /**
     * @param payType 调用方的业务类型（余额不足、充值、通话）；支付本身走充值页 RechargePresenter 的支付类型
     */
    public void show(BaseMFragmentActivity activity, int payType) {
        showPayDialog(activity, null, null);
    }

    /**
     * 带图片说明的充值弹窗
     */
    public void showImageRechargeDialog(BaseMFragmentActivity activity, String img) {
        showPayDialog(activity, img, null);
    }

    /**
     * 付费发图：充值成功后回调 onPaid
     */
    public void showImagePay(BaseMFragmentActivity activity, View.OnClickListener onPaid) {
        showPayDialog(activity, null, onPaid);
    }

    /**
     * 充值弹窗（bannerUrl 为说明图，如付费卡片的卡片图）：充值成功后回调 onPaid
     */
    public void showPayDialog(BaseMFragmentActivity activity, String bannerUrl, View.OnClickListener onPaid) {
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
        balanceView.setText(AppUtils.getFormattedString(R.string.pay_balance_format, UserInfoConfig.getInstance().coin));

        List<RechargeData> items = new ArrayList<>();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // 选中档位后由 RechargePresenter 选择支付方式、下单并支付
        adapter.register(RechargeData.class, new PayItemViewBinder(position -> {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new RechargeBottomEvent(parsePrice(items.get(position).getPrice())));
            return Unit.INSTANCE;
        }));
        adapter.setItems(items);
        RecyclerView list = content.findViewById(R.id.rvPayItems);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        PayView view = new PayView(activity, dialog, items, adapter, balanceView);
        view.setPresenter(new RechargePresenter(RechargeRepository.newInstance(), view));
        EventBus.getDefault().register(view.presenter);
        // 宿主页面销毁时关闭弹窗，确保下方的关闭回调执行
        LifecycleEventObserver hostObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss();
            }
        };
        activity.getLifecycle().addObserver(hostObserver);
        dialog.setOnDismissListener(d -> {
            activity.getLifecycle().removeObserver(hostObserver);
            EventBus.getDefault().unregister(view.presenter);
            view.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        });
        PayManager.getInstance().payResults()
                .filter(PaySuccessFilter.INSTANCE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    // 充值页刷新余额后关闭
                    view.paid = true;
                    if (onPaid != null) {
                        onPaid.onClick(content);
                    }
                });
        dialog.show();
        view.presenter.loadRechargeList();
    }

    private static float parsePrice(String price) {
        try {
            return Float.parseFloat(price);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 充值弹窗作为充值页（RechargeContract.View）：档位与余额由 RechargePresenter 加载，弹窗关闭即页面结束
     */
    private static final class PayView implements RechargeContract.View {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        private final BaseMFragmentActivity activity;
        private final AlertDialog dialog;
        private final List<RechargeData> items;
        private final MultiTypeAdapter adapter;
        private final TextView balanceView;
        RechargeContract.Presenter presenter;
        boolean paid;

        PayView(BaseMFragmentActivity activity, AlertDialog dialog, List<RechargeData> items, MultiTypeAdapter adapter,
                TextView balanceView) {
            this.activity = activity;
            this.dialog = dialog;
            this.items = items;
            this.adapter = adapter;
            this.balanceView = balanceView;
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void showBalance(String balance) {
            UserInfoConfig.getInstance().coin = balance;
            balanceView.setText(AppUtils.getFormattedString(R.string.pay_balance_format, balance));
            try {
                BALANCE.onNext(Long.parseLong(balance));
            } catch (NumberFormatException ignored) {
            }
            if (paid) {
                dialog.dismiss();
            }
        }

        @Override
        public void showRechargeChoices() {
            new RechargeChoiceBottomSheetFragment().show(activity.getSupportFragmentManager(), "bottom");
        }

        @Override
        public void showRechargeOptions(List<Triple<String, String, String>> data) {
            items.clear();
            for (Triple<String, String, String> option : data) {
                items.add(new RechargeData(option.getFirst(), AppUtils.getFormattedString(R.string.recharge_coin_format, option.getThird()),
                        null, false, null, null, false));
            }
            Collections.sort(items, (a, b) -> Float.compare(parsePrice(a.getPrice()), parsePrice(b.getPrice())));
            adapter.notifyDataSetChanged();
        }

        @Override
        public Activity getHostActivity() {
            return activity;
        }

        @Override
        public void setPresenter(RechargeContract.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }
}
