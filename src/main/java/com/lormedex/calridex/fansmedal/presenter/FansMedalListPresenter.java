/*
 * Drives the fan medal list screen. start fetches the first page of 20 medals from FansMedalApi.
 * bindList merges each response into one Items list and hands it to the view. The other callbacks
 * then edit that same list in place. On a first page with data, index 0 holds the remind value and
 * medals follow from index 1. The shared fields page, selectedPosition and currentMedal are kept
 * in step across loads, deletions and wear changes, and each request is disposed when the view's
 * lifecycle owner reaches ON_DESTROY.
 */
package com.lormedex.calridex.fansmedal.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.fansmedal.api.FansMedalApi;
import com.lormedex.calridex.fansmedal.contract.MedalListContract;
import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.lormedex.calridex.fansmedal.ui.FansMedalAdapter;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.Items;

/**
 * <p> 主要作用：粉丝牌列表</p>
 *
 */
public class FansMedalListPresenter implements MedalListContract.MedalListView {
    /**
     * Same instance passed to view.setItems, so the set and remove calls below change what the
     * view already holds.
     */
    private Items items;
    private FansMedalApi medalService;
    private MedalListContract.MedalListPresenter view;
    /**
     * Page index sent with the next request; a refresh resets it to 0, and every response
     * increases it, empty ones included.
     */
    private int page;
    /**
     * Text passed to setKeyword when the first page comes back empty.
     */
    private String fansGift;
    /** 选择位置，同一时间只能选中一个 */
    private int selectedPosition = -1;
    /**
     * Relative path of the medal in use; updateMedalView appends it to AppConfig usermodel_base,
     * and it is cleared when its row is deleted.
     */
    private String currentMedal;

    public FansMedalListPresenter(MedalListContract.MedalListPresenter view) {
        this.view = view;
        view.onDataReceived(this);
        this.medalService = FansMedalApi.getInstance();
    }

    /**
     * 接口：
     * remind: 当前开关状态
     * currentMedal: 应用中的粉丝牌
     * fansGift: 无粉丝牌时显示的内容
     * list：粉丝牌列表
     *
     * @param isRefresh
     * @param bean
     */
    private void bindList(boolean isRefresh, FansMedalListBean bean) {
        Items newItems;
        // A refresh or first page starts from an empty list and drops the selection; later pages
        // copy the old list and append to it.
        if (isRefresh || page == 0) {
            newItems = new Items();
            selectedPosition = -1;
        } else {
            newItems = new Items(items);
        }
        List<FansMedalBean> medalBeans = bean.list;
        if (medalBeans == null || medalBeans.size() == 0) {
            // 没有粉丝牌时，第一页显示无粉丝牌状态，后续页不作显示
            if (isRefresh) {
                fansGift = bean.fansGift;
                showGiftState();
            }
        } else {
            // 第一页的进行刷新当前使用的粉丝牌
            if (isRefresh || page == 0) {
                // 3：有数据
                view.showState(3);
                view.finishRefresh();

                currentMedal = bean.currentMedal;
                // remind takes index 0 ahead of the medals, which is the slot showSwitch later
                // overwrites.
                newItems.add(bean.remind);
                updateMedalView();
            }
            newItems.addAll(medalBeans);
            // Scans the whole merged list, so the first medal with status 1 on any loaded page
            // wins; e.g. [remind, m0, m1(status 1), m2] gives selectedPosition 2.
            for (int i = 0; i < newItems.size(); i++) {
                Object obj = newItems.get(i);
                if (obj instanceof FansMedalBean) {
                    FansMedalBean medalBean = (FansMedalBean) obj;
                    if (medalBean.status == 1) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }
        page++;
        items = newItems;
        view.setItems(newItems);
        if (!isRefresh) {
            view.clearCache();
        }
    }

    /**
     * 加载失败：列表为空时显示错误状态，并结束刷新或加载更多
     *
     * @param isRefresh
     * @param throwable
     * @throws Exception
     */
    private void onLoadError(boolean isRefresh, Throwable throwable) throws Exception {
        // The error state appears only when nothing has loaded yet, so a failed later page keeps
        // the rows already shown.
        if (items == null || items.size() == 0) {
            // 2：加载失败
            view.showState(2);
        }
        if (isRefresh) {
            view.finishRefresh();
        } else {
            view.clearCache();
        }
    }

    private void updateMedalView() {
        if (TextUtils.isEmpty(currentMedal)) {
            view.refreshMedals();
        } else {
            String url = AppConfig.getInstance().usermodel_base + currentMedal;
            view.requestMedal(url);
        }
    }

    private void showGiftState() {
        // 1：无粉丝牌
        view.showState(1);
        view.finishRefresh();
        view.setKeyword(fansGift);
    }

    /**
     * 设置粉丝牌开关回调，开关状态保存在列表第一项，更新后刷新该项
     *
     * @param isOpen
     */
    @Override
    public void showSwitch(boolean isOpen) {
        // Replaces the remind object at index 0 with a Boolean; the list must already be loaded
        // and non-empty or set throws.
        items.set(0, isOpen);
        view.setPage(0);
    }

    @Override
    public void setWearState(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        // doOnError runs onLoadError before the error reaches ResponseObserver; on success
        // bindList merges the page.
        medalService.getFansMedalList(null, page, 20)
                .doOnError(throwable -> onLoadError(isRefresh, throwable))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<FansMedalListBean>() {
                    @Override
                    public void onNext(FansMedalListBean medalListBean) {
                        bindList(isRefresh, medalListBean);
                    }
                });
    }

    @Override
    public void showCount(int position) {
        // Example: with selectedPosition 3, removing row 1 moves the selection to 2, so it still
        // points at the same medal.
        items.remove(position);
        // 若删除了选中的牌子，则置回初始选中值
        if (selectedPosition == position) {
            selectedPosition = -1;
            currentMedal = null;
        } else if (selectedPosition > position) {
            // 选中项位于被删项之后，位置前移一位
            selectedPosition--;
        }
        updateMedalView();
        // Size 1 means only the index-0 remind row is left, so the empty state is shown.
        if (items.size() == 1) {
            showGiftState();
        } else {
            view.selectTab(position);
        }
    }

    /**
     * 佩戴结果
     *
     * @param event
     */
    @Override
    public void showWearResult(FansMedalAdapter.MedalWearEvent event) {
        int position = event.position;
        boolean isWear = event.isWear;
        if (isWear) {
            // loadMedals runs only once; the flag stored in UserInfoConfig stops it on later
            // wears.
            boolean isShowed = UserInfoConfig.getInstance().isShowWearFansMedalDialog;
            // 显示用户佩戴的粉丝牌弹框
            if (!isShowed) {
                view.loadMedals();
                UserInfoConfig.getInstance().updateIsShowWearFansMedalDialog(true);
            }
            // Example: selected 2, wear at 4 sets row 2 to status 0 and redraws it, then row 4 to
            // status 1, so at most one row holds status 1.
            int lastPosition = selectedPosition;
            if (lastPosition != -1) {
                FansMedalBean lastBean = (FansMedalBean) items.get(lastPosition);
                lastBean.status = 0;
                view.setPage(selectedPosition);
            }
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        FansMedalBean medalBean = (FansMedalBean) items.get(position);
        medalBean.status = isWear ? 1 : 0;
        view.setPage(position);
        if (isWear) {
            // Wearing passes event.rid straight to requestMedal; taking a medal off goes through
            // refreshMedals, as updateMedalView does for an empty currentMedal.
            view.requestMedal(event.rid);
        } else {
            view.refreshMedals();
        }
    }

    @Override
    public void start() {
        setWearState(true);
    }
}
