/*
 * Builds and drives the live room user info dialog. The constructor binds the views and configures
 * the dialog, then starts two lifecycle-bound requests: one for the person and one for extra info.
 * Their results fill the views through showPersonInfo and bindGiftWall. The `person` field stays
 * null until the first response arrives, and it gates the follow button and DialogClickListener's
 * forwarding. refreshUserInfo reuses the same dialog for another uid. Callers wire
 * bindClickListener, setFocusListener and setActionListener, then call showDialog. A follow or
 * unfollow changes the locally kept fansNum and notifies both listeners.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lormedex.calridex.ui.dialog.BaseDialog;

import com.bumptech.glide.Glide;
import com.lormedex.calridex.R;
import com.lormedex.calridex.android.util.DialogUtils;
import com.lormedex.calridex.live.model.ReceiveGift;
import com.lormedex.calridex.user.model.UserExtraInfo;
import com.calridex.audiochat.onevone.models.Person;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.gifdrawable.GifTextView;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.chatapp.live.push.ChatInputListener;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity;
import com.zenlemex.chatapp.live.adapter.GiftWallItemBinder;
import com.lormedex.calridex.live.ui.MaxWidthRecyclerView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import image.loader.log.DebugLog;
import app.security.trust.response.ApiResponse;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NumberUtils;

/**
 * 直播间用户个人信息弹窗
 * 魅力等级、财富等级、粉丝数、关注数、礼物橱窗
 */
public class PersonInfoDialog extends BaseDialog {
    private boolean manager = false;//是否为管理员
    /**
     * Optional second image view, set by setAnchorHeadPhoto. It receives the same avatar URL
     * whenever showPersonInfo runs.
     */
    private ImageView anchorHeadPhoto = null;
    private UserRepository liveService;
    private ImageView ivAvatar;
    private GifTextView tvNickname;
    private TextView tvUserIntro;
    private TextView ivTlManager;
    private TextView ivReport;
    private TextView tvHome;
    private TextView btnFollow;
    private TextView tvAtTa;
    private TextView tvPrivateMsg;
    private TextView tvUserHome;
    private TextView tvUserId;
    private TextView tvFollowersCount;
    private TextView tvFollowingCount;
    private TextView tvLocation;
    private ImageView ivCharm;
    private ImageView ivWealth;
    private View groupLevel;
    private View itemFocusLayout;
    private View itemFansLayout;
    private View dividerLine;
    private LinearLayout llAtTa;
    private ImageView ivAvatarBox;//头像外框

    /**
     * uid and userType are written only by setupFollow. They can therefore point at a new user
     * before that user's person data has arrived.
     */
    private String uid;
    private String userType;
    private String mid;
    /**
     * Package-private so DialogClickListener can check it. It stays null until a person response
     * arrives.
     */
    Person person;
    /**
     * Follower count kept locally so follow and unfollow can update the display without
     * refetching. It is seeded from the parsed response text.
     */
    private long fansNum;

    //礼物橱窗
    private View rlGiftWall;
    private MaxWidthRecyclerView recyclerviewGiftWall;

    /**
     * The context must be a BaseMFragmentActivity, and a BaseFragmentActivity for follow clicks,
     * because it is cast to both for AutoDispose scopes. Otherwise the cast throws.
     */
    public PersonInfoDialog(Context context, String userName, final String userType, String uid, final String mid, final boolean isShowIntrol) {
        super(context, R.layout.dialog_live_userinfo_layout);
        this.context = context;
        this.mid = mid;
        liveService = UserRepository.getInstance();
        tvUserId = (TextView) contentView.findViewById(R.id.tv_user_id);
        tvLocation = (TextView) contentView.findViewById(R.id.tvLocation);
        ivCharm = (ImageView) contentView.findViewById(R.id.ivCharm);
        ivWealth = (ImageView) contentView.findViewById(R.id.ivWealth);
        groupLevel = contentView.findViewById(R.id.groupLevel);

        itemFansLayout = contentView.findViewById(R.id.item_fans_layout);

        ivAvatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
        tvNickname = (GifTextView) contentView.findViewById(R.id.tv_nickname);
        tvUserIntro = (TextView) contentView.findViewById(R.id.tv_user_intro);
        ivTlManager = (TextView) contentView.findViewById(R.id.iv_tl_mananger);
        ivReport = (TextView) contentView.findViewById(R.id.iv_report);
        tvHome = (TextView) contentView.findViewById(com.lormedex.calridex.R.id.tvHome);
        btnFollow = (TextView) contentView.findViewById(R.id.btn_follow);
        tvAtTa = (TextView) contentView.findViewById(R.id.tv_at_ta);
        tvPrivateMsg = (TextView) contentView.findViewById(R.id.tv_private_msg);
        // Stays disabled until showPersonInfo enables it, so the private message entry cannot be
        // used before data exists.
        tvPrivateMsg.setEnabled(false);
        tvUserHome = (TextView) contentView.findViewById(R.id.tv_user_home);
        tvFollowersCount = (TextView) contentView.findViewById(R.id.tv_followers_count);
        tvFollowingCount = (TextView) contentView.findViewById(R.id.tv_following_count);
        dividerLine = contentView.findViewById(R.id.divider_line);
        llAtTa = (LinearLayout) contentView.findViewById(R.id.ll_at_ta);

        itemFocusLayout = contentView.findViewById(R.id.item_focus_layout);
        ivAvatarBox = (ImageView) contentView.findViewById(R.id.iv_avatar_box);
        findViewById(R.id.dismissHelper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlGiftWall = contentView.findViewById(R.id.rl_gift_wall);
        recyclerviewGiftWall = contentView.findViewById(R.id.recyclerview_gift_wall);
        recyclerviewGiftWall.setScrollEnable(false);

        // The dialog closes on an outside tap and on back.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if ("2".equals(userType)) {
            manager = true;
        }
        // showPersonInfo later sets text on this view but never its visibility, so it stays hidden
        // for the dialog's lifetime.
        if (!isShowIntrol) {
            tvUserIntro.setVisibility(View.GONE);
        }
        // Sets uid and userType and installs the follow handler before any data exists. That
        // handler returns early until `person` is loaded.
        setupFollow(userName, userType, uid);

        // The management entry is disabled until the person request succeeds, and it is disabled
        // again on API or network failure.
        ivTlManager.setEnabled(false);
        Observable<Person> personObservable = liveService.getPerson(mid, uid, null);
        // AutoDispose drops the subscription at the activity's ON_DESTROY, so a late response does
        // not touch views of a destroyed screen.
        personObservable
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseMFragmentActivity) this.context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Person>() {

                    @Override
                    public void onNext(Person response) {
                        // `person` is assigned before rendering, so listeners checking it see the
                        // data that is being shown.
                        person = response;
                        showPersonInfo(response);
                        ivTlManager.setEnabled(true);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        ivTlManager.setEnabled(false);
                        return false;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException exception) {
                        ivTlManager.setEnabled(false);
                        return false;
                    }
                });

        //获取礼物橱窗数据
        UserRepository.getInstance().getUserExtraInfo(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseMFragmentActivity) this.context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserExtraInfo>() {
                    @Override
                    public void onNext(UserExtraInfo userExtraInfo) {
                        List<ReceiveGift> receiveGiftList = userExtraInfo.receivedGifts;
                        bindGiftWall(receiveGiftList);
                    }
                });
    }

    /**
     * Each call replaces the follow button's click listener. The listener reads this.uid and
     * this.userType at click time rather than capturing the arguments.
     */
    private void setupFollow(String userName, final String userType, String uid) {
        this.uid = uid;
        this.userType = userType;
        tvNickname.setText(userName);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow state tag is first written in showPersonInfo, so clicks before the
                // data loads are ignored.
                if (person == null) {
                    return;
                }

                // The tag holds the current follow state as a string. A true flag means the click
                // unfollows, anything else follows.
                if (Utils.getBooleanFlag((String) v.getTag())) {
                    liveService.removeAttention(PersonInfoDialog.this.uid)
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new ResponseObserver<ApiResponse>() {
                                @Override
                                public void onNext(ApiResponse response) {
                                    btnFollow.setTag("false");
                                    btnFollow.setText(R.string.focus_add);
                                    // The count is adjusted locally and not refetched. For
                                    // example, 100 followers become 99 and are shown through
                                    // NumberUtils.formatCount.
                                    fansNum = fansNum - 1;
                                    tvFollowersCount.setText(NumberUtils.formatCount(String.valueOf(fansNum)));
                                    // The action listener is notified with the follow button only
                                    // when the viewed user's type is "2".
                                    if (actionListener != null && "2".equals(PersonInfoDialog.this.userType)) {
                                        actionListener.onClick(btnFollow);
                                    }

                                    if (focusListener != null) {
                                        // Reports the uid with false for an unfollow. The follow
                                        // branch reports true.
                                        focusListener.onTextSubmitted(PersonInfoDialog.this.uid, false);
                                    }
                                    AppUtils.showToastRes(R.string.person_remove_focus_success);
                                }
                            });
                } else {
                    liveService.addAttention(PersonInfoDialog.this.uid)
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new ResponseObserver<ApiResponse>() {
                                @Override
                                public void onNext(ApiResponse response) {
                                    btnFollow.setTag(Constants.COMMON_TRUE);
                                    btnFollow.setText(R.string.focused);
                                    fansNum = fansNum + 1;
                                    tvFollowersCount.setText(NumberUtils.formatCount(String.valueOf(fansNum)));
                                    if (actionListener != null && "2".equals(PersonInfoDialog.this.userType)) {
                                        actionListener.onClick(btnFollow);
                                    }
                                    if (focusListener != null) {
                                        focusListener.onTextSubmitted(PersonInfoDialog.this.uid, true);
                                    }
                                    AppUtils.showToastRes(R.string.person_focus_success);
                                    DialogUtils.showNetworkDialogIfNeeded(context);
                                }
                            });
                }

            }
        });
    }

    /**
     * Renders a loaded Person into every view and writes the follow state and permission flags
     * onto views as tags. Both the initial load and refreshUserInfo call it, including a re-render
     * of the cached person.
     */
    private void showPersonInfo(Person personInfo) {
        // 加载头像
        ImageLoader2.getInstance().loadImage(BaseApp.appContext, ivAvatar, personInfo.headPic);
        // Keeps the externally supplied image in step with the dialog's avatar.
        if (anchorHeadPhoto != null) {
            ImageLoader2.getInstance().loadImage(BaseApp.appContext, anchorHeadPhoto, personInfo.headPic);
        }
        // 是否关注
        if (Utils.getBooleanFlag(personInfo.isAttention)) {
            // Follow state is stored as a tag string that the follow click handler reads back.
            btnFollow.setTag(Constants.COMMON_TRUE);
            btnFollow.setText(R.string.focused);
        } else {
            btnFollow.setTag("false");
            btnFollow.setText(R.string.focus_add);
        }
        tvUserId.setText(AppUtils.getFormattedString(R.string.user_id, personInfo.beautyId));
        // With no frame URL the frame view is made INVISIBLE rather than GONE, so it still takes
        // its space.
        if (TextUtils.isEmpty(personInfo.headPicFrame)) {
            ivAvatarBox.setVisibility(View.INVISIBLE);
        } else {
            ivAvatarBox.setVisibility(View.VISIBLE);
            Glide.with(context).load(personInfo.headPicFrame).into(ivAvatarBox);
        }
        //设置昵称
        int dwp = Utils.dip2px(16);
        // Guard icons are appended after the name. With two guard types the text becomes the name,
        // a space, an icon, a space and an icon, each icon sized by dwp (16dp).
        SpannableStringBuilder nickname = new SpannableStringBuilder();
        nickname.append(personInfo.nickname);
        // Any failure while building guard icons is swallowed, so the nickname is still set and
        // keeps the icons appended before the failure.
        try {
            List<String> guardTypes = personInfo.guardTypes;
            if (guardTypes != null && guardTypes.size() > 0) {
                //判断是否有多个守护
                for (int i = 0; i < guardTypes.size(); i++) {
                    int guardImageId = Utils.getFiledDrawable("user_guard_level_", guardTypes.get(i));
                    nickname.append(" ").append(Utils.getImageToSpannableString(guardImageId, dwp));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvNickname.setText(nickname);
        // 个性签名
        if (TextUtils.isEmpty(personInfo.signature)) {
            // An empty or null signature shows a placeholder string instead of blank text.
            tvUserIntro.setText(R.string.live_signature_empty_tip);
        } else {
            tvUserIntro.setText(personInfo.signature);
        }

        // 粉丝数
        tvFollowersCount.setText(NumberUtils.formatCount(personInfo.fansNum));
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text. Such
            // values fall back to 0, and later follow clicks count from there.
            fansNum = Long.parseLong(personInfo.fansNum);
        } catch (NumberFormatException e) {
            fansNum = 0;
        }
        // 关注数
        tvFollowingCount.setText(NumberUtils.formatCount(personInfo.attentionNum));


        // The state flags travel with the views as tags, so the click handler receives them along
        // with the clicked view.
        tvPrivateMsg.setEnabled(true);
        // The view tag slots are separate: the plain tag holds one value and each keyed slot
        // (tag_can_ti, tag_in_black) holds its own.
        tvPrivateMsg.setTag(personInfo.messageCardAvailable);
        ivTlManager.setTag(personInfo.isBan);//是否禁言
        ivTlManager.setTag(R.id.tag_can_ti, personInfo.canBeKicked);//是否可以踢出
        ivReport.setTag(R.id.tag_in_black, personInfo.isBlack);//是否拉黑

        tvLocation.setText(personInfo.city);

        // A level of -1 hides the icon. Any other value loads its image URL.
        boolean charmIsShow = personInfo.charmLevel != -1;
        ivCharm.setVisibility(charmIsShow ? View.VISIBLE : View.GONE);
        if (charmIsShow) {
            ImageLoader2.getInstance().loadImage(context, ivCharm, Utils.getCharmLevelUrl(personInfo.charmLevel));
        }
        boolean wealthIsShow = personInfo.wealthLevel != -1;
        ivWealth.setVisibility(wealthIsShow ? View.VISIBLE : View.GONE);
        if (wealthIsShow) {
            ImageLoader2.getInstance().loadImage(context, ivWealth, Utils.getWealthLevelUrl(personInfo.wealthLevel));
        }
        // isShown is true only when the view and all its ancestors are visible and it is attached.
        // The level group is only ever hidden here, never re-shown.
        if (!ivCharm.isShown() && !ivWealth.isShown()) {
            groupLevel.setVisibility(View.GONE);
        }

        // Both count rows are hidden when the viewer already follows this user and are shown
        // otherwise.
        itemFocusLayout.setVisibility(personInfo.isAttention ? View.GONE : View.VISIBLE);
        itemFansLayout.setVisibility(personInfo.isAttention ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null until the first person response has arrived.
     */
    public String getNickname() {
        if (person != null) {
            return person.nickname;
        }
        return null;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * 切换到另一个用户时刷新弹窗信息
     */
    public void refreshUserInfo(String userName, String userType, String uid, boolean isInRoom) {
        // When the same uid is already loaded, the cached person is re-rendered with no request,
        // and userName and userType are ignored.
        if (person != null && TextUtils.equals(uid, person.uid)) {
            DebugLog.debug("PersonInfoCustomDialog", "refresh data user info is not null update UI");
            showPersonInfo(person);
            return;
        }

        // Rebinds the nickname, uid and userType first. Until the response arrives, `person` still
        // holds the previous user's data, so getters such as getNickname return old values.
        setupFollow(userName, userType, uid);

        // Passing "1" resets the role views: tvUserHome gets the person info tip and ivTlManager
        // becomes INVISIBLE. The reason is that "1" matches none of the "2", "6" or "3" branches.
        updateRoleViews("1");
        DebugLog.debug("PersonInfoCustomDialog", "refresh data uid = " + uid);
        // Unlike the constructor's request, this one explicitly delivers results on the Android
        // main thread before touching views.
        liveService.getPersonInfo(uid).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseMFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Person>() {

                    @Override
                    public void onNext(Person response) {
                        DebugLog.debug("PersonInfoCustomDialog", "refresh success");
                        // Uses the same update path as the initial load. ivTlManager is re-enabled
                        // here after being possibly disabled by an earlier failure.
                        person = response;
                        showPersonInfo(response);
                        ivTlManager.setEnabled(true);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        ivTlManager.setEnabled(false);
                        DebugLog.debug("PersonInfoCustomDialog", "refresh fail " + exception.getMessage());
                        return false;
                    }

                    @Override
                    public void onError(Throwable exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException exception) {
                        ivTlManager.setEnabled(false);
                        DebugLog.debug("PersonInfoCustomDialog", "refresh fail " + exception.getMessage());
                        return false;
                    }
                });

        //获取礼物橱窗数据
        UserRepository.getInstance().getUserExtraInfo(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseMFragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserExtraInfo>() {
                    // Replaces the gift wall with the new user's gifts, or hides it when the list
                    // is empty.
                    @Override
                    public void onNext(UserExtraInfo userExtraInfo) {
                        List<ReceiveGift> receiveGiftList = userExtraInfo.receivedGifts;
                        bindGiftWall(receiveGiftList);
                    }
                });
    }

    /**
     * 设置需要同步加载头像的ImageView
     */
    public void setAnchorHeadPhoto(ImageView anchorHeadPhoto) {
        // If this is set after the person has loaded, it receives the avatar only on the next
        // showPersonInfo call.
        this.anchorHeadPhoto = anchorHeadPhoto;
    }

    /**
     * 根据当前用户的角色更新管理入口
     */
    public void updateRoleViews(String type) {
        // `type` is the viewer's role and `userType` is the viewed user's role. For example, type
        // "2" with userType "3" shows the remove-manager text, while type "2" with userType "5"
        // shows the set-manager text.
        if ("2".equals(type)) {
            if ("7".equals(userType) || "3".equals(userType)) {
                tvUserHome.setText(R.string.live_remove_mannger_tip);
            } else {
                tvUserHome.setText(R.string.live_setting_mannger_tip);
            }
        } else {
            tvUserHome.setText(R.string.live_person_info_tip);
        }
        // 对方是场控
        if ("2".equals(userType)) {
            // A viewed user of type "2" always hides the management entry, whatever the viewer's
            // type. The view is INVISIBLE, so it keeps its layout space.
            ivTlManager.setVisibility(View.INVISIBLE);
        } else if ("2".equals(type)) {
            ivTlManager.setVisibility(View.VISIBLE);
        } else {
            // For other viewers, type "6" always shows the entry. Type "3" shows it unless the
            // viewed user is also "3". For example, "3" viewing "3" hides it.
            if ("6".equals(type)
                    || ("3".equals(type) && !"3".equals(userType))) {
                ivTlManager.setVisibility(View.VISIBLE);
            } else {
                ivTlManager.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * 查看自己的个人信息时隐藏操作入口
     *
     * @param isOwen 是否是自己
     */
    public void applyOwnerView(boolean isOwen) {
        // Passing false changes nothing, so it does not restore views hidden by an earlier true
        // call.
        if (isOwen) {
            ivReport.setVisibility(View.GONE);
            ivTlManager.setVisibility(View.INVISIBLE);//踢人不可见
            btnFollow.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            llAtTa.setVisibility(View.GONE);
            tvHome.setVisibility(View.VISIBLE);
        }

    }

    public void bindClickListener(final View.OnClickListener listener) {
        // One shared listener serves all seven views. btnFollow is not included because
        // setupFollow gives it its own handler.
        DialogClickListener clickListener = new DialogClickListener(this, listener);
        ivTlManager.setOnClickListener(clickListener);
        ivReport.setOnClickListener(clickListener);
        tvAtTa.setOnClickListener(clickListener);
        tvPrivateMsg.setOnClickListener(clickListener);
        tvUserHome.setOnClickListener(clickListener);
        rlGiftWall.setOnClickListener(clickListener);
        tvHome.setOnClickListener(clickListener);
    }

    /**
     * Told of each successful follow change as (uid, followed) through onTextSubmitted.
     */
    private ChatInputListener focusListener;

    public void setFocusListener(ChatInputListener listener) {
        focusListener = listener;
    }

    /**
     * Notified only by follow changes on users of type "2", receiving the follow button as the
     * clicked view.
     */
    private View.OnClickListener actionListener;

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    /**
     * Attaches the content and shows the dialog before adjusting the window. The window then gets
     * a transparent background, a width of 360dp and a light dim of 0.2 on the 0 to 1 scale.
     */
    public Dialog showDialog() {
        dialog.setContentView(contentView);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = AppUtils.dpToPx(360);
        window.setAttributes(lp);
        // 背景变暗程度
        window.setDimAmount(0.2f);
        return dialog;
    }

    public String getHeadPic() {
        return person != null ? person.headPic : null;
    }


    /**
     * 获取systemId
     */
    public int getSystemId() {
        // Returns 0 until the person has loaded.
        return person != null ? person.systemId : 0;
    }

    /**
     * 获取UID
     */
    public String getUid() {
        // Returns the uid given to the latest setupFollow call, which may be ahead of the loaded
        // `person`.
        return uid;
    }


    private void bindGiftWall(List<ReceiveGift> list) {
        // A null or empty list hides both the header row and the list, so the gift wall takes no
        // space.
        if (list == null || list.size() == 0) {
            rlGiftWall.setVisibility(View.GONE);
            recyclerviewGiftWall.setVisibility(View.GONE);
        } else {
            rlGiftWall.setVisibility(View.VISIBLE);
            recyclerviewGiftWall.setVisibility(View.VISIBLE);

            // Each call builds a new horizontal layout manager and adapter rather than updating
            // the existing ones.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerviewGiftWall.setLayoutManager(linearLayoutManager);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(ReceiveGift.class, new GiftWallItemBinder());
            // At most six gifts are shown. For example, a list of ten is cut to the subList view
            // of its first six, while a list of four is used whole.
            adapter.setItems(list.size() > 6 ? list.subList(0, 6) : list);//最多显示6条数据
            recyclerviewGiftWall.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

}
