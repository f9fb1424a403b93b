/*
 * Presenter for the list of requests to join a family: it loads pages through
 * FamilyRepository.getApplyList and approves or rejects entries. Paging, item storage and the view
 * come from OVOBaseRefreshPresenter; this class supplies requestPage and, after an approve or
 * reject call, edits the stored items in place and passes the same list back to view.showList. A
 * pending entry has status 0; the code writes 1 after approval and 2 after rejection, and some
 * server error codes write these values too. Each action subscription is bound by AutoDispose to
 * the view's ON_DESTROY event, so its callbacks stop once the view is destroyed.
 */
package com.zenlemex.chatapp.presenter;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.event.EmptyMarkerFifteen;
import com.lormedex.calridex.event.EmptyMarkerThree;
import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.fragments.FamilyApplyFragment;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.model.response.FamilyMemberResponse;
import com.zenlemex.chatapp.family.FamilyRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import app.security.trust.response.ApiResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 家族申请
 */
public class FamilyApplyPresenter extends OVOBaseRefreshPresenter<FamilyMemberModel, FamilyApplyFragment> {

    public FamilyApplyPresenter(FamilyApplyFragment view) {
        super(view);
    }

    @Override
    protected Observable<List<FamilyMemberModel>> requestPage(int page) {
        // doOnError only runs handleError as a side effect; the error still travels on to the base
        // class's subscriber. map then unwraps the page object to its item list.
        return FamilyRepository.getInstance().getApplyList(page)
                .doOnError(this::handleError)
                .map(FamilyMemberResponse::getList);
    }

    private void handleError(Throwable throwable) throws Exception {
        // Error code 50209 closes the page whether it arrives as an ApiException or a
        // NetworkException. Any other code leaves the page open and is left to the rest of the
        // error path.
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            if (errorCode == 50209) {
                view.closePage();
            }
        } else if (throwable instanceof NetworkException) {
            int errorCode = ((NetworkException) throwable).getCode();
            if (errorCode == 50209) {
                view.closePage();
            }
        }
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * 全部拒绝
     */
    public void rejectAll() {
        // Works on the presenter's own loaded items, not on a fresh server list.
        final List<FamilyMemberModel> list = getItems();
        // nil stays true unless at least one entry still has status 0. On an empty list the loop
        // never runs, so nil stays true as well.
        boolean nil = true;
        for (FamilyMemberModel model : list) {
            if (model.getStatus() == 0) {
                nil = false;
                break;
            }
        }
        // Returns without a request when nothing is pending, so a list that has already been fully
        // handled sends no reject call.
        if (list.isEmpty() || nil) {
            return;
        }

        // The range runs from the last loaded item to the first. Example: loaded ids "9", "7", "4"
        // give minId "4" and maxId "9".
        String minId = list.get(list.size() - 1).getId();
        String maxId = list.get(0).getId();
        FamilyRepository.getInstance().rejectApplies(minId, maxId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {

                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        // These five codes restart loading so the list is fetched again from the
                        // server. The method returns true for these codes and for every other code
                        // alike.
                        if (exception.getCode() == 50054 ||
                                exception.getCode() == 50055 ||
                                exception.getCode() == 50057 ||
                                exception.getCode() == 20139 ||
                                exception.getCode() == 50213) {
                            view.startLoading();
                        }
                        return true;
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // Only entries still at 0 become 2; entries already at 1 or 2 keep their
                        // status. The same list object is then passed back to the view.
                        final List<FamilyMemberModel> list = getItems();
                        for (FamilyMemberModel model : list) {
                            if (model.getStatus() == 0) {
                                model.setStatus(2);
                            }
                        }
                        view.showList(list);
                    }
                });
    }

    /**
     * 同意申请
     */
    public void acceptMember(final FamilyMemberModel member) {
        // Approves by uid, then updates every loaded entry with that uid, on success and on the
        // handled failure codes.
        FamilyRepository.getInstance().passApply(member.getUid())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        // Codes 50211 and 50212 mark the entry 2, the rejected value, and 50213
                        // marks it 1, the approved value. Any other code changes nothing.
                        if (exception.getCode() == 50212 || exception.getCode() == 50211) {
                            final List<FamilyMemberModel> list = getItems();
                            for (FamilyMemberModel model : list) {
                                if (model.getUid().equals(member.getUid())) {
                                    model.setStatus(2);
                                }
                            }
                            view.showList(list);
                        } else if (exception.getCode() == 50213) {
                            final List<FamilyMemberModel> list = getItems();
                            for (FamilyMemberModel model : list) {
                                if (model.getUid().equals(member.getUid())) {
                                    model.setStatus(1);
                                }
                            }
                            view.showList(list);
                        }
                        return true;
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // On success the entry is marked 1 and the list is redrawn.
                        // EmptyMarkerThree and EmptyMarkerFifteen are posted, and the server's msg
                        // is shown as a toast.
                        final List<FamilyMemberModel> list = getItems();
                        for (FamilyMemberModel model : list) {
                            if (model.getUid().equals(member.getUid())) {
                                model.setStatus(1);
                            }
                        }
                        view.showList(list);
                        EventBus.getDefault().post(new EmptyMarkerThree());
                        EventBus.getDefault().post(new EmptyMarkerFifteen());
                        AppUtils.showTextToast(apiResponse.msg);
                    }
                });
    }
}
