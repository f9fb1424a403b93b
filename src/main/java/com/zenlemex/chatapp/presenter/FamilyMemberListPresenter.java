/*
 * Presenter for a family's member list: it pages through FamilyRepository.getMembers asking only
 * for members, and handles kicking members, changing roles and transferring ownership. The
 * response to page 0 is kept in detail; its identity is announced with FamilyIdentityEvent and
 * then stamped onto every member of each later-loaded page as the viewer's host identity. A kick
 * edits the stored list and detail.totalNum locally, while a successful role change reloads
 * through view.startPresenter. These actions post EmptyMarkerThree on success and on some
 * failures, and a 50209 load error closes the screen and clears UserInfoConfig.fid when it matches
 * this family.
 */
package com.zenlemex.chatapp.presenter;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.R;
import com.lormedex.calridex.event.EmptyMarkerThree;
import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment;
import com.zenlemex.chatapp.event.FamilyIdentityEvent;
import com.zenlemex.chatapp.model.FamilyDetailWrapModel;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;
import com.zenlemex.chatapp.engine.WaitMarker;
import com.zenlemex.chatapp.family.FamilyRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import app.security.trust.response.ApiResponse;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 家族成员列表
 */
public class FamilyMemberListPresenter extends OVOBaseRefreshPresenter<FamilyMemberModel, FamilyMemberListFragment> {

    /**
     * Sent with every page request and compared with UserInfoConfig.fid when a load fails.
     */
    private String familyId;
    private String memberType;
    private int pageIndex2 = 1;
    /**
     * 第一页加载时得到的家族详情
     */
    private FamilyDetailWrapModel detail;

    /**
     * fid and type are stored as given; no request is made until the base class asks for a page.
     */
    public FamilyMemberListPresenter(FamilyMemberListFragment view, String fid, String type) {
        super(view);
        this.familyId = fid;
        this.memberType = type;
    }

    @Override
    protected Observable<List<FamilyMemberModel>> requestPage(int page) {
        // doOnNext runs before map, so detail is stored and every member is stamped with the
        // identity before the list reaches the base class. doOnError reacts to failures without
        // stopping them.
        return FamilyRepository.getInstance().getMembers(familyId, true, page)
                .doOnNext(familyDetailResponse -> this.onDetailLoaded(page, familyDetailResponse))
                .doOnError(this::onLoadError)
                .map(detailResponse -> detailResponse.list);
    }

    /**
     * Only a response for page 0 replaces detail and posts FamilyIdentityEvent. If page 0 was
     * never loaded, detail is null and members of later pages are left unstamped.
     */
    private void onDetailLoaded(int page, FamilyDetailResponse familyDetailResponse) throws Exception {
        // 保存家族详情
        if (page == 0) {
            detail = FamilyDetailWrapModel.adapterFromModel(familyDetailResponse);
            EventBus.getDefault().post(new FamilyIdentityEvent(detail.identity));
        }

        if (detail != null) {
            // 每页数据加上当前用户的身份
            final int identity = detail.identity;
            for (FamilyMemberModel member : familyDetailResponse.list) {
                member.setHostIdentity(identity);
            }
        }
    }

    /**
     * Error code 50209 finishes the activity whether it comes as an ApiException or a
     * NetworkException. The saved family id is reset only when it is this family's id, so another
     * family's value is kept.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            if (errorCode == 50209) {
                view.finishActivity();
                if (familyId.equals(UserInfoConfig.getInstance().fid)) {
                    UserInfoConfig.getInstance().fid = "0";
                }
            }
        } else if (throwable instanceof NetworkException) {
            int errorCode = ((NetworkException) throwable).getCode();
            if (errorCode == 50209) {
                view.finishActivity();
                if (familyId.equals(UserInfoConfig.getInstance().fid)) {
                    UserInfoConfig.getInstance().fid = "0";
                }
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
     * 成员操作：role 0 踢出家族，否则设置（1）或取消（2）身份 target
     */
    public void onMemberAction(FamilyMemberModel member, int role, int target) {
        // role 0 means kick with kickAllGuest null. Any other role calls updateRole, which sends
        // target as the request's type and role as its role.
        if (role == 0) {
            kickMember(member.getUid(), null);
        } else {
            updateRole(member.getUid(), target, role);
        }
    }

    public void kickMember(String uid, String kickAllGuest) {
        // Any API failure makes the list reload and posts EmptyMarkerThree, then hands the
        // exception to the default handling in super.
        FamilyRepository.getInstance().kickMember(uid, kickAllGuest)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.startPresenter();
                        EventBus.getDefault().post(new EmptyMarkerThree());
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // Only the first entry with the kicked uid is removed. The break right
                        // after remove keeps the for-each loop from advancing over a list it has
                        // just changed, which fail-fast iterators reject.
                        final List<FamilyMemberModel> list = getItems();
                        for (FamilyMemberModel model : list) {
                            if (model.getUid().equals(uid)) {
                                list.remove(model);
                                break;
                            }
                        }
                        // detail comes from the page 0 load. The total drops by one to match the
                        // single removed entry, and the list is then redrawn.
                        detail.totalNum--;
                        EventBus.getDefault().post(new EmptyMarkerThree());
                        view.showList(list);
                        AppUtils.showToastRes(R.string.family_kick_success);
                    }
                });
    }
    /**
     * Ownership transfer shares its error handling with updateRole; on success it shows a toast
     * and posts EmptyMarkerThree and WaitMarker, without reloading.
     */
    public void transferOwner(String uid) {
        FamilyRepository.getInstance().changeOwner(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Codes 1802 and 1001 to 1008 reload the list and post EmptyMarkerThree.
                        // Codes 1802 and 1009 to 1011 show the server message in a dialog and
                        // return false instead of using super, so 1802 does both.
                        List<Integer> list = Arrays.asList(1802,1009,1010,1011);
                        switch (e.getCode()) {
                            case 1802:
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                            case 1007:
                            case 1008:
                                view.startPresenter();
                                EventBus.getDefault().post(new EmptyMarkerThree());
                                break;
                        }
                        // Every code outside the dialog set goes to super.onApiFailed, including
                        // the codes that only reload.
                        if (list.contains(e.getCode())) {
                            view.showMessageDialog(e.getMessage());
                            return false;
                        }
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showTextToast("转让成功");
                        EventBus.getDefault().post(new EmptyMarkerThree());
                        EventBus.getDefault().post(new WaitMarker());
                    }
                });
    }
    /**
     * Sends toUid, type and role as given. Failure codes are handled exactly as in transferOwner.
     */
    public void updateRole(String toUid, int type, int role) {
        FamilyRepository.getInstance().updateRole(toUid, type, role)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        List<Integer> list = Arrays.asList(1802,1009,1010,1011);
                        switch (e.getCode()) {
                            case 1802:
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                            case 1007:
                            case 1008:
                                view.startPresenter();
                                EventBus.getDefault().post(new EmptyMarkerThree());
                                break;
                        }
                        if (list.contains(e.getCode())) {
                            view.showMessageDialog(e.getMessage());
                            return false;
                        }
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // On success the whole list is reloaded rather than edited in place, so
                        // new roles come from the server.
                        view.startPresenter();
                        AppUtils.showTextToast("设置成功");
                        EventBus.getDefault().post(new EmptyMarkerThree());
                    }
                });
    }
}
