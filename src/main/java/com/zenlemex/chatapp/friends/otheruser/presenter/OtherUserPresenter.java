/*
 * Loads and holds the data for another user's profile screen, and carries out that screen's
 * actions. start() fires independent requests for user info, received gifts (skipped when
 * hideGiftConfig contains 1) and profile detail. Each request stores its result in a field and
 * then tells the view to redraw that part, and the getters return those fields, or null until the
 * matching response arrives. Follow and block requests go through FriendsRepository, and block
 * changes update the cached user and are posted on EventBus. Every subscription is bound to the
 * view's lifecycle owner and disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.friends.otheruser.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.R;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserViewContract;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.mine.setting.ReportActivity;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.login.model.MFConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import app.chat.model.BlockStatusEvent;

import app.security.trust.response.ApiResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

public class OtherUserPresenter extends OtherBasePresenter implements OtherUserViewContract.OtherUserPresenterApi {
    /**
     * Received gifts from start(). This stays null when the gift request is skipped or fails.
     */
    private List<MyGiftModel> giftList;
    /**
     * User from the getOtherUser response. isBlocked and the block callbacks dereference it, so
     * they need it loaded first.
     */
    private OtherUserBean userBean;
    /**
     * Time in ms of the last updateFollow call, whether the click was accepted or ignored. It
     * starts at 0, so the first click always passes the 800 ms check.
     */
    private long lastFollowClickTime;
    /**
     * Profile detail set by loadProfileDetails. The angel, label, family and intimacy getters read
     * it and return null until it arrives.
     */
    private DynamicDetail profileInfo;
    private OtherUserViewContract.OtherUserView view;
    private String userId;

    public OtherUserPresenter(OtherUserViewContract.OtherUserView view, String userId) {
        super(view);
        this.view = view;
        this.userId = userId;
        // Assigned here rather than at the field declaration further down. All user, block and
        // follow requests go through it.
        friendsManager = FriendsRepository.getInstance();
    }

    @Override
    public void start() {
        // Results arrive asynchronously and in no set order, so the view is told per section
        // (showUser, showGifts, showProfileDetails) rather than once at the end.
        friendsManager.getOtherUser(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<OtherUserBean>() {
                    @Override
                    public void onNext(OtherUserBean otherUserBean) {
                        userBean = otherUserBean;
                        view.showUser();
                        view.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and refreshing is then
                        // stopped as on success. The gift and detail requests never touch
                        // refreshing.
                        super.onError(e);
                        view.stopRefreshing();
                    }
                });

        // Gifts are fetched only when the config's hideGiftConfig list lacks the value 1;
        // otherwise giftList stays null.
        if (!MFConfig.getInstance().hideGiftConfig.contains(1))
            UserRepository.getInstance().getReceivedGifts(userId, true)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<List<MyGiftModel>>() {
                        @Override
                        public void onNext(List<MyGiftModel> myGiftModels) {
                            giftList = myGiftModels;
                            view.showGifts();
                        }
                    });

        // loadProfileDetails is also part of the presenter API, so the detail section can be
        // reloaded alone without refetching the user or gifts.
        loadProfileDetails();
    }


    @Override
    public DynamicDetail getDynamicModel() {
        return profileInfo;
    }

    @Override
    public Angel getAngel() {
        return profileInfo != null ? profileInfo.getAngel() : null;
    }

    @Override
    public List<MyGiftModel> getGifts() {
        return giftList;
    }

    /**
     * Returns the detail's moment picture list and has no separate label source. It is null until
     * loadProfileDetails delivers.
     */
    @Override
    public List<String> getLabels() {
        return profileInfo != null ? profileInfo.getMomentPics() : null;
    }

    @Override
    public FamilyCreateResponse getFamilyInfo() {
        return profileInfo != null ? profileInfo.getFamily() : null;
    }

    @Override
    public void loadProfileDetails() {
        UserRepository.getInstance().getDynamicInfo(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicDetail>() {
                    @Override
                    public void onNext(DynamicDetail bean) {
                        profileInfo = bean;
                        view.showProfileDetails();
                    }
                });
    }

    @Override
    public List<FamiliarRankBean> getFamiliarRanks() {
        return profileInfo != null ? profileInfo.getIntimacy() : null;
    }


    /**
     * Dialog click handler. The clicked View is ignored, and the request asks for the opposite of
     * the current blocked state.
     */
    private void toggleBlock(View view) {
        updateBlocked(userId, !isBlocked());
    }

    @Override
    public OtherUserBean getUserInfo() {
        return userBean;
    }

    /**
     * On success only userBean's local flag changes, whichever uid was passed, and a
     * BlockStatusEvent carrying the new state is posted to EventBus subscribers. A failed request
     * never reaches onNext, so the flag keeps its old value.
     */
    @Override
    public void updateBlocked(String uid, boolean block) {
        if (block) {
            friendsManager.addBlack(uid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            userBean.inMyBlackList = true;
                            EventBus.getDefault().post(new BlockStatusEvent(userBean.inMyBlackList));
                        }
                    });
        } else {
            friendsManager.removeBlack(uid)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            userBean.inMyBlackList = false;
                            EventBus.getDefault().post(new BlockStatusEvent(userBean.inMyBlackList));
                        }
                    });
        }
    }

    @Override
    public void openReport() {
        // ReportActivity receives the user-report type, this user's id and a flag marking that it
        // was opened from another user's info page.
        Intent intent = new Intent(view.getHostActivity(), ReportActivity.class);
        intent.putExtra("report_type", Constants.COMMON_REPORT_TYPE_USER);
        intent.putExtra("report_id", userId);
        // The display name is the remark when it is non-empty, else the nickname. It is left out
        // entirely while the user hasn't loaded.
        if (userBean != null) {
            intent.putExtra("report_uname", TextUtils.isEmpty(userBean.remark) ? userBean.nickname : userBean.remark);
        }
        intent.putExtra("is_from_other_info", true);
        view.getHostActivity().startActivity(intent);
    }

    /**
     * Reads userBean directly, so it is only valid after the user response has arrived.
     */
    @Override
    public boolean isBlocked() {
        return getUserInfo().inMyBlackList;
    }

    @Override
    public void startChat(boolean showGiftPanel) {
        view.startChat(showGiftPanel);
    }

    @Override
    public void updateFollow(boolean following) {
        // Ignores repeated clicks within 800 ms
        if (System.currentTimeMillis() - lastFollowClickTime > 800) {
            // following is the current state, so true sends an unfollow and false sends a follow.
            // The view shows the new state only after the server confirms.
            if (following) {
                friendsManager.removeAttention(userId)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ResponseObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                view.showToast(R.string.one_v_one_un_attention_success);
                                view.showUnfollowed();
                            }
                        });
            } else {
                friendsManager.addAttention(userId)
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ResponseObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                // A non-empty server message replaces the default follow-success
                                // toast.
                                if (TextUtils.isEmpty(response.msg))
                                    AppUtils.showToastRes(R.string.person_focus_success);
                                else
                                    AppUtils.showTextToast(response.msg);
                                view.showFollowed();
                            }
                        });
            }
        }
        // The timestamp is refreshed even for ignored clicks, so steady tapping keeps extending
        // the window. Taps at 0, 500 and 1100 ms send only the first, because 1100 - 500 = 600 is
        // under 800.
        lastFollowClickTime = System.currentTimeMillis();
    }

    @Override
    public void showBlockDialog() {
        // Logs a Umeng analytics event every time the dialog is opened, whether or not the user
        // confirms.
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "blockInpersonalPage");

        // Title and confirm text both follow the current state, so one dialog serves for blocking
        // and unblocking. Its positive click toggles that state.
        final int blockText = isBlocked() ? R.string.person_close_black_title : R.string.person_black_title;
        final int btn = isBlocked() ? R.string.person_sure : R.string.person_sure_black;

        new CommonDialog.Builder(view.getHostActivity())
                .setTitle(blockText)
                .setPositiveTextRes(btn)
                .setOnPositiveClickListener(v -> toggleBlock(v))
                .setNegativeTextRes(com.yanzhenjie.album.R.string.cancel)
                .build()
                .show();
    }

    private FriendsRepository friendsManager;

    @Override
    public void requestAction(String type, BlockStatusCallback callback) {

    }

    public static interface BlockStatusCallback {
        void onSuccess(boolean blocked);
    }
}
