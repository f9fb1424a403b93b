/*
 * Drives a paged, refreshable family ranking list and the join flow for one chosen family.
 * requestPage asks FamilyRepository for a rank page using rankType and onlyRank. On the first page
 * it posts the user's own family through EventBus, then hands only the item list to the base
 * pager. onChatResult first runs a canApply check for a tapped item, and showRequest sends the
 * actual application with a reason. Both handle error code 50210 by flagging the matching loaded
 * item isFull and passing its index to view.showPageCount, and code 60003 by showing one of two
 * dialogs. Every subscription is bound to the view's lifecycle owner and disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.lormedex.calridex.R;
import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.rong.room.AppResources;
import com.gj.rong.room.model.SimpleRoomData;
import com.zenlemex.chatapp.contract.ChatRequestContract;
import com.zenlemex.chatapp.event.FamilyChangeEvent;
import com.zenlemex.chatapp.family.FamilyRepository;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.model.response.FamilySquareResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import app.security.trust.response.ApiResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

public class FamilySquareListPresenter extends OVOBaseRefreshPresenter<FamilyCreateResponse,
        ChatRequestContract.ChatRequestPresenter<FamilyCreateResponse>> implements ChatRequestContract.ChatRequestView<FamilyCreateResponse> {
    /**
     * Passed unchanged to getRank for every page request.
     */
    private final String rankType;
    /**
     * Passed to getRank; the value 0 also enables the user-family event on page 0.
     */
    private final int onlyRank;
    /**
     * Latest subscription captured through doOnSubscribe; onChatResult disposes it before starting
     * a new check.
     */
    private Disposable disposable;

    public FamilySquareListPresenter(ChatRequestContract.ChatRequestPresenter<FamilyCreateResponse> view, String rankType, int onlyRank) {
        super(view);
        this.rankType = rankType;
        this.onlyRank = onlyRank;
    }

    /**
     * Returns true unconditionally, without looking at getItems().
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Returns true unconditionally, whatever the last page contained.
     */
    @Override
    public boolean hasMore() {
        return true;
    }

    /**
     * Sends the join application for fid with the user's reason. Success shows a toast and calls
     * view.finishRequest. Any error runs the base handling first and then view.loadRequest.
     */
    @Override
    public void showRequest(final Context context, final String fid, final String reason) {
        FamilyRepository.getInstance().applyFamily(fid, reason)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    protected boolean onApiFailed(final ApiException e) {
                        // Matches the loaded item by fid string equality, marks it full and
                        // reports its position; for fids ["a","b","c"] and fid "b" the index is 1.
                        // It then still falls through to super.onApiFailed.
                        if (e.getCode() == 50210) {
                            final int size = getItems().size();
                            for (int i = 0; i < size; i++) {
                                FamilyCreateResponse item = getItems().get(i);
                                if (item.fid.equals(fid)) {
                                    item.isFull = true;
                                    view.showPageCount(i);
                                    break;
                                }
                            }
                        } else if (e.getCode() == 60003) {
                            // Check mode decides which of the two dialogs appears; either way
                            // false is returned and the base handler is skipped.
                            if (AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(context);
                            } else {
                                CommonDialogs.showRpWindowDialog(context);
                            }

                            return false;
                        }
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Base error handling runs before the view is told to reload its request
                        // state.
                        super.onError(e);
                        view.loadRequest();
                    }

                    @Override
                    public void onNext(final ApiResponse data) {
                        AppUtils.showToastRes(R.string.family_apply_success_toast);
                        view.finishRequest();
                    }
                });
    }

    /**
     * 进入房间
     *
     * @param roomId 房间id
     */
    private void enterRoom(final String roomId) {
        AppResources.getRoomService().fetchRoom(roomId, 0).doOnSubscribe(this::saveDisposableFromRoom).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<SimpleRoomData>() {
            @Override
            public void onNext(final SimpleRoomData response) {
                view.acceptRequest(AppUtils.getApplicationContext(), roomId);
            }

            @Override
            protected boolean onApiFailed(final ApiException e) {
                return super.onApiFailed(e);
            }
        });
    }

    private void saveDisposableFromRoom(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }

    private void saveDisposableFromApply(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }

    /**
     * Posts only for page 0 and only when onlyRank is 0, so later pages and rank-only lists never
     * repeat the event. It is declared to throw Exception so it can serve as the doOnNext
     * consumer.
     */
    private void postUserFamily(final int page, FamilySquareResponse response) throws Exception {
        // 第一页且不是仅排行时，发送当前用户所在的家族信息
        if (page == 0 && onlyRank == 0)
            EventBus.getDefault().post(new FamilyChangeEvent(response.userFamily));
    }

    @Override
    protected Observable<List<FamilyCreateResponse>> requestPage(final int page) {
        // doOnNext runs before map, so postUserFamily still sees response.userFamily while the
        // pager receives just response.list.
        return FamilyRepository.getInstance().getRank(page, rankType, onlyRank).doOnNext(response -> postUserFamily(page, response)).map(response -> response.list);
    }

    @Override
    public void onChatResult(final Context context, final FamilyCreateResponse data) {
        // Cancelling the previous check first means only the newest tap's result reaches the view.
        // doOnSubscribe stores the new subscription before the request starts, so the next call
        // can cancel it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // 是否可以申请家族?
        FamilyRepository.getInstance().canApply(data.fid).doOnSubscribe(this::saveDisposableFromApply).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(final ApiResponse apiResponse) {
                // canApply succeeded, so the view gets the family id to continue the join flow.
                view.cancelRequest(data.fid);
            }

            @Override
            protected boolean onApiFailed(final ApiException e) {
                // Here the item is matched by identity with data, and isFull is set on data before
                // the search. The flag therefore sticks even if data is no longer in the list;
                // then super.onApiFailed runs.
                if (e.getCode() == 50210) {
                    // 修改显示状态, 家族满员
                    data.isFull = true;
                    final int size = getItems().size();
                    for (int i = 0; i < size; i++) {
                        FamilyCreateResponse item = getItems().get(i);
                        if (item == data) {
                            view.showPageCount(i);
                            break;
                        }
                    }
                } else if (e.getCode() == 60003) {
                    // Same dialog choice as in showRequest; returning false bypasses the base
                    // handler.
                    if (AppConfig.getInstance().isCheckMode()) {
                        CommonDialogs.showRealVerifyPrompt(context);
                    } else {
                        CommonDialogs.showRpWindowDialog(context);
                    }
                    return false;
                }
                return super.onApiFailed(e);
            }
        });
    }
}
