/*
 * Runs comment and follow actions for a moment: it loads a moment's comment list and its detail,
 * saves a comment, and follows or unfollows a user. Each action is an RxJava request that
 * AutoDispose disposes when the view's lifecycle reaches ON_DESTROY, so no result is delivered
 * after that. It inherits the feed, like and delete calls of MomentPresenterBase and uses the
 * repository and view fields from it. Comment results go to view2, which is the same object as the
 * base view, typed as DynamicCommentListView.
 */
package com.zenlemex.chatapp.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.pickup.DynamicContract;

import app.security.trust.response.ApiResponse;

import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class CommentPresenterImpl extends MomentPresenterBase implements DynamicContract.DynamicCommentView {

    /**
     * Same object as the base class's view field, kept under the narrower comment-list type so the
     * comment callbacks need no casts.
     */
    private DynamicContract.DynamicCommentListView view2;

    /**
     * The argument must also be a DynamicListView, because the base constructor registers this
     * presenter with it before view2 is assigned.
     */
    public CommentPresenterImpl(DynamicContract.DynamicCommentListView view) {
        super(view);
        this.view2 = view;
    }

    /**
     * Fetches the comment list of moment dynamicId, passing id as the second argument. It echoes
     * id back to the view: true with the list on success, false with null after any error.
     */
    @Override
    public void onCommentDeleted(long dynamicId, long id) {
        this.repository.getCommentList(dynamicId, id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<DynamicCommentBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view2 != null)
                            view2.onCommentsLoaded(false, id, null);
                    }

                    @Override
                    public void onNext(List<DynamicCommentBean> response) {
                        if (view2 != null)
                            view2.onCommentsLoaded(true, id, response);
                    }
                });
    }

    /**
     * Saves content as a comment on moment dynamicId, with commentId as the second argument. On
     * success it shows a toast and hands the saved comment to the view; context is used only by
     * the dialogs for code 60003.
     */
    @Override
    public void showShareDialog(Context context, long dynamicId, long commentId, String content) {
        this.repository.saveComment(dynamicId, commentId, content)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicCommentBean>() {
                    @Override
                    public void onNext(DynamicCommentBean response) {
                        AppUtils.showToastRes(R.string.comment_success);
                        if (view2 != null)
                            view2.onCommentAdded(response);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Code 60003 opens one of two dialogs, chosen by AppConfig check mode, and
                        // returns false. Every other code returns whatever the base observer's
                        // onApiFailed returns.
                        if (e.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(context);
                            } else {
                                CommonDialogs.showRpWindowDialog(context);
                            }
                        } else {
                            return super.onApiFailed(e);
                        }
                        return false;
                    }
                });
    }

    /**
     * follow true calls addAttention and false calls removeAttention for uid. Both report
     * onCommentActionResult(true, uid) on success, so that flag does not separate follow from
     * unfollow. Neither branch overrides onError, so a failed request gives the view no callback.
     */
    @Override
    public void onShareResult(boolean follow, String uid) {
        if (follow) {
            FriendsRepository.getInstance().addAttention(uid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            // A non-empty server message replaces the default text; for example, a
                            // msg of null or "" shows person_focus_success instead.
                            if (TextUtils.isEmpty(response.msg)) {
                                AppUtils.showToastRes(com.lormedex.calridex.R.string.person_focus_success);
                            } else {
                                AppUtils.showTextToast(response.msg);
                            }

                            if (view2 != null)
                                view2.onCommentActionResult(true, uid);
                        }
                    });
        } else {
            FriendsRepository.getInstance().removeAttention(uid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            AppUtils.showToastRes(com.lormedex.calridex.R.string.one_v_one_un_attention_success);

                            if (view2 != null)
                                view2.onCommentActionResult(true, uid);
                        }
                    });
        }
    }

    /**
     * Loads the full detail of moment dynamicId. Success reports (true, detail, 0, null). An API
     * failure reports (false, null, code, null) and then returns the base observer's result. Only
     * onNext and onApiFailed are overridden here.
     */
    @Override
    public void onDynamicLiked(long dynamicId) {
        this.repository.getDynamicDetail(dynamicId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicDetailBean>() {
                    @Override
                    public void onNext(DynamicDetailBean response) {
                        if (view2 != null)
                            view2.onDetailLoaded(true, response, 0, null);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        if (view2 != null)
                            view2.onDetailLoaded(false, null, e.getCode(), null);
                        return super.onApiFailed(e);
                    }
                });
    }
}
