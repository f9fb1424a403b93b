/*
 * Turns view requests about moments into repository calls and sends the results back through
 * DynamicListView callbacks. The requests cover a feed by tab, one user's moments, banners, like
 * and unlike, and deleting a moment or a comment. Each request is an RxJava stream that
 * AutoDispose disposes when the view's lifecycle reaches ON_DESTROY. Both list loads share one
 * DynamicListHelper, which is created and reset when a load uses momentId 0 and then converts
 * every page, so a momentId 0 load must come before later pages. An AtomicBoolean allows only one
 * banner fetch at a time.
 */
package com.zenlemex.chatapp.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.bean.BannerListModel;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.dynamic.model.DynamicUserInfo;
import com.zenlemex.chatapp.dynamic.publish.DynamicRepository;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.pickup.DynamicContract;

import app.security.trust.response.ApiResponse;
import app.security.rx.RxTransformer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class MomentPresenterBase implements DynamicContract.DynamicActionView {

    /**
     * Protected so CommentPresenterImpl can issue its own comment and detail calls through these
     * two fields.
     */
    protected DynamicRepository repository;
    protected DynamicContract.DynamicListView view;
    /**
     * Stays null until the first momentId 0 load, so a conversion before that throws inside the
     * stream and ends in onError.
     */
    private DynamicListHelper listHelper;
    /**
     * True while a banner request is in flight.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Registers this presenter with the view before view and repository are assigned, so the view
     * must not call back into the presenter from inside onDataReceived.
     */
    public MomentPresenterBase(DynamicContract.DynamicListView view) {
        view.onDataReceived(this);

        this.view = view;
        this.repository = DynamicRepository.getInstance();
    }

    /**
     * Replaces the user's moment list in place with its converted form and leaves a null list as
     * is; because it runs in doOnNext, the subscriber sees the converted list.
     */
    private void convertMoments(DynamicUserInfo userInfo) throws Exception {
        List<DynamicBean> list = userInfo.getList();
        if (list != null) {
            userInfo.setList(listHelper.convert(list));
        }
    }

    private List<DynamicBean> convertList(List<DynamicBean> list) throws Exception {
        return listHelper.convert(list);
    }

    /**
     * Loads the moment feed for tab and momentId. momentId 0 creates the helper if needed and
     * resets it so conversion starts fresh; any other value keeps the helper's state from earlier
     * pages.
     */
    @Override
    public void onCommentCountChanged(int tab, int momentId) {
        if (momentId == 0) {
            if (listHelper == null) {
                listHelper = new DynamicListHelper();
            }
            listHelper.reset();
        }
        // Conversion runs inside map, so an exception from the helper ends the stream and arrives
        // in onError, just like a network failure.
        this.repository.getDynamicList(tab, momentId)
                .map(this::convertList)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/moment/list"))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<DynamicBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                        if (view != null) {
                            // A failure passes null data and the exception message, tagged with
                            // the same momentId that was requested.
                            view.onDynamicsLoaded(momentId, false, null, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<DynamicBean> response) {
                        DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                        if (view != null) {
                            view.onDynamicsLoaded(momentId, true, response, null);
                        }
                    }
                });
    }

    /**
     * Calls deleteComment with momentId only. commentId, which may be null, is not sent; after a
     * toast it is passed to view.onFollowChanged together with momentId.
     */
    @Override
    public void onReplySent(long momentId, @Nullable Long commentId) {
        this.repository.deleteComment(momentId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showTextToast("删除成功");
                        // Any exception from the view callback is swallowed here and never reaches
                        // the observer's error path.
                        try {
                            view.onFollowChanged(commentId, momentId);
                        } catch (Exception ignored) {

                        }
                    }

                });
    }

    @Override
    public void onRefreshComplete() {
        // A call made while a fetch is pending returns at once. loading is cleared only in onNext
        // and onError, so a subscription disposed at ON_DESTROY first leaves it set.
        if (loading.get()) return;

        loading.set(true);
        FriendsRepository.getInstance().fetchChatInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<BannerListModel>() {
                    @Override
                    public void onNext(BannerListModel response) {
                        loading.set(false);
                        view.onBannersLoaded(response.banners);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading.set(false);
                    }
                });
    }

    /**
     * Sends a like request and passes the updated like info to the view. isLike true sends action
     * 2 and false sends 1; for example, (ctx, 42, true) calls likeDynamic(42, 2). dlg is used only
     * for the 60003 dialogs.
     */
    @Override
    public void showReportDialog(Context dlg, long dynamicId, boolean isLike) {
        this.repository.likeDynamic(dynamicId, isLike ? 2 : 1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicLikeInfo>() {
                    @Override
                    public void onNext(DynamicLikeInfo response) {
                        DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                        if (view != null) {
                            view.onDynamicUpdated(response);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Code 60003 shows a dialog chosen by AppConfig check mode and returns
                        // false. Every other code returns true without calling the base
                        // onApiFailed.
                        if (e.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(dlg);
                            } else {
                                CommonDialogs.showRpWindowDialog(dlg);
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * Does nothing, and calls back nothing, when the user is not logged in. Otherwise it may fetch
     * the other user's profile and always loads userId's moments for momentId.
     */
    @Override
    public void onUploadResult(String userId, int momentId, boolean needGetUserInfo) {
        if (UserPrefs.getInstance().logged) {
            // When userId matches the current account id, no profile is fetched, whatever
            // needGetUserInfo says.
            if (!TextUtils.equals(UserInfoConfig.getInstance().id, userId)) {
                // 不是自己的动态才需要获取状态
                if (needGetUserInfo) {
                    // This fetch and the moments load below run independently: nothing orders
                    // their results, and this one has no error callback to the view.
                    FriendsRepository.getInstance().getOtherUser(userId)
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new ResponseObserver<OtherUserBean>() {
                                @Override
                                public void onNext(OtherUserBean otherUserBean) {
                                    view.onUserLoaded(otherUserBean);
                                }
                            });
                }
            }
            // Same reset as the feed load: momentId 0 restarts conversion.
            if (momentId == 0) {
                if (listHelper == null) {
                    listHelper = new DynamicListHelper();
                }
                listHelper.reset();
            }
            // doOnNext rewrites the list in place instead of mapping, because the subscriber needs
            // the whole DynamicUserInfo with its profile fields, not just the list.
            this.repository.getUserDynamics(userId, momentId)
                    .doOnNext(this::convertMoments)
                    .compose(new RxTransformer<>())
                    .doOnEach(new UrlErrorObserver<>("/mf/moment/moments"))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DynamicUserInfo>() {
                        @Override
                        public void onNext(DynamicUserInfo response) {
                            // The response carries the author profile only once, so it is copied
                            // onto every moment. A null or empty list still reports success, but
                            // with null data.
                            List<DynamicBean> moments = response.getList();
                            if (moments != null && moments.size() > 0) {
                                for (DynamicBean item : moments) {
                                    item.setAge(response.getAge());
                                    item.setSex(response.getSex());
                                    item.setConstellation(response.getConstellation());
                                    item.setUid(response.getUid());
                                    item.setNickname(response.getNickname());
                                    item.setHeadPic(response.getHeadPic());
                                    item.setTPAuth(response.isTPAuth());
                                    item.setIdentityVerify(response.identityVerify);
                                    item.setNovice(response.novice);
                                    item.setRemark(response.remark);
                                }
                                DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                                if (view != null) {
                                    view.onDynamicsLoaded(momentId, true, moments, null);
                                }
                            } else {
                                DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                                if (view != null) {
                                    view.onDynamicsLoaded(momentId, true, null, null);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                            if (view != null) {
                                view.onDynamicsLoaded(momentId, false, null, e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Deletes moment momentId; on success it shows a toast and tells the view to drop that id.
     * There is no onError override, so a failure gives the view no callback.
     */
    @Override
    public void onDynamicDeleted(long momentId) {
        this.repository.deleteDynamic(momentId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showToastRes(R.string.delete_success);

                        DynamicContract.DynamicListView view = MomentPresenterBase.this.view;
                        if (view != null) {
                            view.onDynamicRemoved(momentId);
                        }
                    }
                });
    }

    /**
     * Nothing runs on start; all loading comes from the view's calls.
     */
    @Override
    public void start() {
    }
}
