/*
 * Runs a slide-up bottom sheet that lets the user pick a gift and a count and send them, and that
 * can also show a card about another user in the room. Gift pages live in a tabbed ViewPager:
 * regular gifts on page 0, and pack gifts on page 1 when there are any. GiftSelectionManager
 * reports selection through onGiftSelected and onGiftDeselected. Every count change passes through
 * countSubject into updateCount. Sends, detail taps and confirms go out through the optional
 * GiftSheetListener. Callers should call setRoomGifts (and setHasPackGifts) before refreshGifts.
 * EventBus is registered in initData and unregistered in onDestroy, and it delivers pack-gift
 * count updates.
 */
package com.gj.rong.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.social.gift.GiftCountSelector;
import com.lormedex.social.gift.GiftPagerAdapter;
import com.lormedex.social.gift.GiftSelectionManager;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.ScreenUtils;
import com.gj.rong.room.message.SimpleUserInfo;
import com.gj.rong.utils.HtmlTextUtils;
import com.gj.rong.utils.ViewAnimations;
import com.gj.rong.widget.GenderAgeTextView;
import com.google.android.material.tabs.TabLayout;

import com.lormedex.calridex.R;
import app.chat.resources.model.UpdatePackGiftEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;
import image.loader.log.DebugLog;

public class GiftBottomSheetFragment extends BaseMvpFragment implements GiftSelectionManager.GiftSelectionListener {
    public static int NO_GIFT_ID = -1;
    public static int NO_PAGE_INDEX = -1;
    
    protected TextView hintView;
    private TextView balanceView;
    private TextView countInputView;
    /**
     * Count label inside the currently selected gift item, taken from onGiftSelected; it stays
     * null until a gift is selected, and open and showUserCard use that null to ask the presenter
     * to resync selection.
     */
    private TextView countView;
    private TextView sendButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GiftCountSelector sendHelper;
    /**
     * Stream of chosen counts; updateCount applies each value on the main thread, and initViews
     * seeds it with 1.
     */
    private PublishSubject<Integer> countSubject;
    private GiftSelectionManager presenter;
    private GiftPagerAdapter pagerAdapter;
    private RelativeLayout sheetLayout;
    private TextView descriptionView;
    private TextView ruleLinkView;
    private View timerMaskView;
    private ImageView unreadPointView;
    protected RelativeLayout userCardLayout;
    protected TextView actionOneView;
    protected ImageView actionIcon;
    @Nullable
    private GiftSheetListener listener;
    /**
     * Last count applied by updateCount; it starts at 1, matching the value initViews seeds.
     */
    private int giftCount = 1;
    /**
     * Gate for building the second (pack) page in initPagers; set through setHasPackGifts.
     */
    private boolean hasPackGifts = false;
    /**
     * Kept across initPagers calls so the same page instance receives list refreshes and
     * UpdatePackGiftEvent count changes.
     */
    private LiveGiftInternalFragment packGiftFragment;
    private LinearLayout onMicOtherRow;
    private LinearLayout micOffRow;
    private LinearLayout blackListRow;
    protected TextView attentionView;
    protected TextView titleView, subtitleView;
    protected CornerImageView avatarView;
    private TextView nicknameView;
    private GenderAgeTextView genderAgeView;
    private ImageView identityBadgeView;
    private ImageView nobleBadgeView;
    private ImageView familyMedalView;
    private ImageView familyFrameView;
    /**
     * True from hideSheet until showSheet; the animator listener hides the sheet only while this
     * is set.
     */
    private boolean animatingOut;
    /**
     * Created lazily on the first showSheet and reused; showSheet plays it forward and hideSheet
     * reverses it.
     */
    private ObjectAnimator slideAnimator;
    private RelativeLayout actionBarLayout;
    private TextView balanceTextView;
    protected ImageView unusedIconView;
    protected ImageView micIconView;
    protected ImageView unusedBadgeView;
    private ImageView micStatusIconView;
    private TextView warningView;
    private RelativeLayout warningLayout;
    /**
     * Pending 5-second timer that hides the description mask; cancelTimer disposes it.
     */
    private Disposable timerDisposable;
    public LinearLayout bottomBarLayout;
    public TextView toggleView;
    public TextView confirmView;
    VoiceGiftBottomSheetFragment.OnInfoCardClickListener infoCardClickListener;
    
    public Disposable countDisposable;
    /**
     * Set true by open and showUserCard, and false by close and dismissAndReset; read through
     * isShowing.
     */
    private boolean showing;//记录是否点击了房间信息和送礼
    /**
     * Must be set before refreshGifts, because initPagers dereferences it directly and a null
     * value throws NullPointerException; isGiftsNull lets callers check first.
     */
    private LiveRoomGifts roomGifts;
    
    
    /**
     * Subscriber of countSubject: stores the count and writes it both as the item label and as the
     * input text, e.g. 10 becomes "x10" and "10"; either view may still be null.
     */
    private void updateCount(Integer giftCount) throws Exception {
        this.giftCount = giftCount;
        if (countView != null) {
            countView.setText("x" + giftCount);
        }
        if (countInputView != null) {
            countInputView.setText(String.valueOf(giftCount));
        }
    }
    
    /**
     * Uses the selector's count (sendHelper.getCount), not the giftCount field, together with the
     * presenter's current selection.
     */
    private void onSendClick(View view) {
        sendGift(presenter.getSelectedGift(), sendHelper.getCount());
    }
    
    private void onDetailClick(View view) {
        if (listener != null) {
            listener.onMoreClick();
        }
    }
    
    private void onHideBarClick(View view) {
        setBottomBarVisible(false);
    }
    
    /**
     * Does nothing without a listener; otherwise hides the sheet and the bottom bar before
     * notifying, so the listener sees the closed state.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            dismissAndReset();
            setBottomBarVisible(false);
            listener.onConfirm();
        }
    }
    
    /**
     * Debounced with isFastDoubleClick so a double tap raises onMoreClick only once.
     */
    private void onMenuClick(View view) {
        if (AppUtils.isFastDoubleClick()) return;
        if (listener != null) {
            listener.onMoreClick();
        }
    }
    
    /**
     * Integer.valueOf throws NumberFormatException for non-numeric text; a parsed value reaches
     * the views only through countSubject and updateCount.
     */
    private void onCountInput(String count) {
        countSubject.onNext(Integer.valueOf(count));
    }
    
    /**
     * Opens the count picker anchored to the input view for the selected gift; a picked count
     * comes back through onCountInput.
     */
    private void onSendGiftClick(View view) {
        final LiveGift gift = presenter.getSelectedGift();
        
        sendHelper.show(countInputView, gift, count -> onCountInput(count));
    }
    
    private void onCloseButtonClick(View view) {
        close();
    }
    
    /**
     * Timer subscriber; the emitted value is ignored and the mask is simply hidden.
     */
    private void hideTimerMask(Long aLong) throws Exception {
        timerMaskView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Clears animatingOut first so that the listener of a reverse still running does not hide the
     * sheet. Returns silently if the views are not bound yet.
     */
    private void showSheet() {
        animatingOut = false;
        if (sheetLayout == null) {
            return;
        }
        sheetLayout.setVisibility(View.VISIBLE);
        if (slideAnimator == null) {
            // Slides the sheet up from 300dp below its resting place to 0; the same animator
            // serves both directions.
            slideAnimator = ObjectAnimator.ofFloat(sheetLayout, View.TRANSLATION_Y, AppUtils.dpToPx(300), 0);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener fires for forward and reversed runs alike, so the flag decides
                    // whether the run that just ended was a hide.
                    if (animatingOut) {
                        sheetLayout.setVisibility(View.GONE);
                    }
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (animatingOut) {
                        sheetLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        // start() always replays from 300dp, so reopening repeats the full slide-in.
        slideAnimator.start();
    }
    
    /**
     * No-op when nothing is selected or nobody listens. A pack gift (non-empty pkgItemsetId)
     * cannot exceed the owned num: with num 3, a count of 5 shows a toast and stops, while 3
     * passes. The count is passed on as a string.
     */
    private void sendGift(@Nullable LiveGift gift, int count) {
        if (gift == null || listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(gift.pkgItemsetId) && count > gift.num) {
            AppUtils.showTextToast(getString(R.string.pkg_gift_not_enough));
            return;
        }
        listener.onSend(gift, String.valueOf(count));
    }
    
    
    /**
     * Hands the room's count options to the picker.
     */
    private void showGiftSendItems(List<LiveGiftNum> items) {
        sendHelper.setItems(items);
    }
    
    @SuppressLint("AutoDispose")
    private void showGiftDescription(LiveGift gift) {
        if (gift != null && !TextUtils.isEmpty(gift.description)) {
            descriptionView.setGravity(gift.showType == 2 ? Gravity.LEFT : Gravity.CENTER);
            descriptionView.setText(HtmlTextUtils.parseHtmlWithSpans(getContext(), gift.description, null, null));
            
            // Rule text gets an underline; " >" is appended without one, and then the whole string
            // is coloured.
            SpannableString mes = new SpannableString(AppUtils.getFormattedString(R.string.gift_rule_link));
            mes.setSpan(new UnderlineSpan(), 0, mes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString mes2 = new SpannableString(" >");
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Java evaluates the append chain before the setSpan arguments, so ssb.length()
            // already includes both parts and the colour covers the underlined text and the " >".
            ssb.append(mes)
                    .append(mes2)
                    .setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rule_link_color)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ruleLinkView.setText(ssb);
            ruleLinkView.setVisibility(gift.showType == 2 ? View.VISIBLE : View.GONE);
            
            //展示descriptionView、右侧规则以及规则蒙层
            timerMaskView.setVisibility(View.VISIBLE);
            //幸运礼物不启动计时器，点击取消蒙层即可查看
            if (gift.showType == 2) {
                descriptionView.setClickable(true);
            } else {
                descriptionView.setClickable(false);
                // Overwrites any earlier handle; onGiftSelected calls cancelTimer before this, so
                // the earlier timer is disposed first.
                timerDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::hideTimerMask);
            }
        }
    }
    
    /**
     * Page 0 always holds the regular gifts. Page 1 holds the pack gifts only when hasPackGifts is
     * set and the list is non-empty. Both lists are cast to ArrayList, so another List
     * implementation throws ClassCastException.
     */
    private void initPagers() {
        List<LiveGiftInternalFragment> fragmentList = new ArrayList<>();
        
        List<LiveGift> giftList = roomGifts.gifts;
        LiveGiftInternalFragment giftFragment = new LiveGiftInternalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_gift_list", (ArrayList<? extends Parcelable>) giftList);
        giftFragment.setArguments(bundle);
        fragmentList.add(giftFragment);
        
        List<LiveGift> packGiftList = roomGifts.packGifts;
        
        if (hasPackGifts && packGiftList != null && !packGiftList.isEmpty()) {
            // The first build creates the pack page; later builds reuse it and push the new list
            // through setGifts as well as through fresh arguments.
            if (packGiftFragment == null) {
                packGiftFragment = new LiveGiftInternalFragment();
                packGiftFragment.setItemType(LiveGiftInternalFragment.defaultItemType);
            } else {
                packGiftFragment.setGifts(packGiftList);
            }
            Bundle packBundle = new Bundle();
            packBundle.putParcelableArrayList("extra_gift_list", (ArrayList<? extends Parcelable>) packGiftList);
            packGiftFragment.setArguments(packBundle);
            fragmentList.add(packGiftFragment);
        }
        
        pagerAdapter.setData(fragmentList);
        presenter.setAdapter(pagerAdapter);
        // Relies on setupWithViewPager in initViews, which keeps one tab per adapter page; each
        // tab gets the custom layout.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.item_gift_tab);
        }
        // Shows the red dot from the stored flag; onPageSelected clears it when page 1 is viewed.
        setNewTipVisible(AppConfig.getInstance().sp_guard_new_tip);
    }
    
    /**
     * Reversing runs the slide back to 300dp, and the listener then hides the sheet; before the
     * first showSheet only the flag changes.
     */
    private void hideSheet() {
        animatingOut = true;
        if (slideAnimator != null) {
            slideAnimator.reverse();
        }
    }
    
    
    /**
     * Page 1 is the pack page; any failure, such as when the page is absent, is logged and returns
     * null.
     */
    private LiveGiftInternalFragment getPackGiftFragment() {
        try {
            return (LiveGiftInternalFragment) pagerAdapter.getItem(1);
        } catch (Exception e) {
            DebugLog.e(TAG, "没找到背包礼物这个Fragment");
            return null;
        }
    }
    
    
    /**
     * Hides the mask at once and stops a pending timer, so a late tick cannot act on a newer
     * selection.
     */
    private void cancelTimer() {
        timerMaskView.setVisibility(View.INVISIBLE);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
    
    /**
     * Writes the same formatted text to both balance views; the null checks allow calls before
     * initViews.
     */
    public void setBalance(String balanceText) {
        if (balanceView != null) {
            balanceView.setText(AppUtils.getFormattedString(R.string.gift_balance_format, balanceText));
        }
        if (balanceTextView != null) {
            balanceTextView.setText(AppUtils.getFormattedString(R.string.gift_balance_format, balanceText));
        }
    }
    
    public boolean isGiftsNull() {
        return roomGifts == null;
    }
    
    public boolean isShowing() {
        return showing;
    }
    
    
    /**
     * Opens the sheet in user-card mode: it hides the hint, the balance and the tabs, shows the
     * alternate balance text, and sets the action bar to 268dp. It then picks rows from
     * myIdentity, the target's identity and whether the target is the current user. The Boolean
     * arguments are unboxed, so nulls throw NullPointerException.
     */
    public void showUserCard(int myIdentity, final SimpleUserInfo userInfo, Boolean isOnMic, Boolean isOnMicOther, Boolean isBanned, final Boolean isAttention, final Boolean isInMyBlackList, VoiceGiftBottomSheetFragment.OnInfoCardClickListener onInfoCardClickListener) {
        this.infoCardClickListener = onInfoCardClickListener;
        //展开sheet
        showSheet();
        showing = true;
        // Same resync as in open, for when no gift item has been selected yet.
        if (countView == null) {
            presenter.syncSelectedPosition();
        }
        //展示userCardLayout
        userCardLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        balanceView.setVisibility(View.GONE);
        balanceTextView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        
        //展示box的高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionBarLayout.getLayoutParams();
        lp.height = AppUtils.dpToPx(268);
        actionBarLayout.setLayoutParams(lp);
        
        // In every branch, viewing yourself shows only the mic-off row (when isOnMic), and the
        // action bar stays hidden. Viewing others shows the action icon, the blacklist row and the
        // action bar; the on-mic-other row depends on isOnMicOther except in the restricted cases.
        switch (myIdentity) {
            case 1: {
                // Made visible up front; the self branch below hides it again, so in effect it
                // shows only for other users.
                actionOneView.setVisibility(View.VISIBLE);
                if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                    if (isOnMic) {
                        micOffRow.setVisibility(View.VISIBLE);
                    } else {
                        micOffRow.setVisibility(View.GONE);
                    }
                    actionOneView.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.GONE);
                    onMicOtherRow.setVisibility(View.GONE);
                    blackListRow.setVisibility(View.GONE);
                    actionBarLayout.setVisibility(View.GONE);
                } else {
                    if (isOnMicOther) {
                        onMicOtherRow.setVisibility(View.VISIBLE);
                    } else {
                        onMicOtherRow.setVisibility(View.GONE);
                    }
                    actionIcon.setVisibility(View.VISIBLE);
                    micOffRow.setVisibility(View.GONE);
                    blackListRow.setVisibility(View.VISIBLE);
                    actionBarLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Targets with identity 1 get the restricted view, with no action text and no mic
            // rows; anyone else is handled as in case 1.
            case 4: {
                if (userInfo.identity == 1) {
                    actionOneView.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.VISIBLE);
                    micOffRow.setVisibility(View.GONE);
                    onMicOtherRow.setVisibility(View.GONE);
                    blackListRow.setVisibility(View.VISIBLE);
                    actionBarLayout.setVisibility(View.VISIBLE);
                } else {
                    actionOneView.setVisibility(View.VISIBLE);
                    if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                        if (isOnMic) {
                            micOffRow.setVisibility(View.VISIBLE);
                        } else {
                            micOffRow.setVisibility(View.GONE);
                        }
                        actionIcon.setVisibility(View.GONE);
                        actionOneView.setVisibility(View.GONE);
                        onMicOtherRow.setVisibility(View.GONE);
                        blackListRow.setVisibility(View.GONE);
                        actionBarLayout.setVisibility(View.GONE);
                    } else {
                        if (isOnMicOther) {
                            onMicOtherRow.setVisibility(View.VISIBLE);
                        } else {
                            onMicOtherRow.setVisibility(View.GONE);
                        }
                        actionIcon.setVisibility(View.VISIBLE);
                        micOffRow.setVisibility(View.GONE);
                        blackListRow.setVisibility(View.VISIBLE);
                        actionBarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // Targets with identity 1 or 4 get the restricted view; all others get the case-1
            // handling.
            case 5: {
                switch (userInfo.identity) {
                    case 1:
                    case 4: {
                        actionOneView.setVisibility(View.GONE);
                        actionIcon.setVisibility(View.VISIBLE);
                        micOffRow.setVisibility(View.GONE);
                        onMicOtherRow.setVisibility(View.GONE);
                        blackListRow.setVisibility(View.VISIBLE);
                        actionBarLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        actionOneView.setVisibility(View.VISIBLE);
                        if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                            if (isOnMic) {
                                micOffRow.setVisibility(View.VISIBLE);
                            } else {
                                micOffRow.setVisibility(View.GONE);
                            }
                            actionIcon.setVisibility(View.GONE);
                            actionOneView.setVisibility(View.GONE);
                            onMicOtherRow.setVisibility(View.GONE);
                            blackListRow.setVisibility(View.GONE);
                            actionBarLayout.setVisibility(View.GONE);
                        } else {
                            if (isOnMicOther) {
                                onMicOtherRow.setVisibility(View.VISIBLE);
                            } else {
                                onMicOtherRow.setVisibility(View.GONE);
                            }
                            actionIcon.setVisibility(View.VISIBLE);
                            micOffRow.setVisibility(View.GONE);
                            blackListRow.setVisibility(View.VISIBLE);
                            actionBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;
            // Unlisted identities never see the action text or the on-mic-other row, even for
            // other users.
            default: {
                actionOneView.setVisibility(View.GONE);
                if (userInfo.uid.equals(UserInfoConfig.getInstance().id)) {
                    //如果是自己
                    if (isOnMic) {
                        micOffRow.setVisibility(View.VISIBLE);
                    } else {
                        micOffRow.setVisibility(View.GONE);
                    }
                    actionIcon.setVisibility(View.GONE);
                    onMicOtherRow.setVisibility(View.GONE);
                    blackListRow.setVisibility(View.GONE);
                    actionBarLayout.setVisibility(View.GONE);
                } else {
                    actionIcon.setVisibility(View.VISIBLE);
                    micOffRow.setVisibility(View.GONE);
                    onMicOtherRow.setVisibility(View.GONE);
                    blackListRow.setVisibility(View.VISIBLE);
                    actionBarLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        
        switch (userInfo.micStatus) {
            case 0://正常
                micStatusIconView.setImageResource(R.drawable.ic_mic_status_normal);
                micIconView.setImageResource(R.drawable.ic_mic_normal);
                break;
            case 1://自己禁麦
                micStatusIconView.setImageResource(R.drawable.ic_mic_status_closed);
                micIconView.setImageResource(R.drawable.ic_mic_normal);
                break;
            case 2://房管封麦
                micStatusIconView.setImageResource(R.drawable.ic_mic_status_normal);
                micIconView.setImageResource(R.drawable.ic_mic_banned);
                break;
            case 3://自己禁麦+房管封麦
                micStatusIconView.setImageResource(R.drawable.ic_mic_status_closed);
                micIconView.setImageResource(R.drawable.ic_mic_banned);
                break;
            // Only the mic icon is reset; the status icon keeps whatever an earlier card set.
            default:
                micIconView.setImageResource(R.drawable.ic_mic_normal);
                break;
        }
        
        if (isAttention) {
            attentionView.setText(R.string.attention_followed);
            attentionView.setTextColor(AppUtils.getColor(R.color.attention_followed_color));
            attentionView.setSelected(true);
        } else {
            attentionView.setText(R.string.attention_follow);
            attentionView.setTextColor(AppUtils.getColor(R.color.attention_follow_color));
            attentionView.setSelected(false);
        }
        
        // Image loads are tied to the hosting activity's lifecycle.
        Glide.with(mActivity).load(userInfo.headPic).into(avatarView);
        Glide.with(mActivity).load(userInfo.familyMedal).into(familyMedalView);
        Glide.with(mActivity).load(userInfo.familyFrame).into(familyFrameView);
        nicknameView.setText(userInfo.nickname);
        genderAgeView.setAge(userInfo.age, userInfo.sex);
        
        switch (userInfo.identity) {
            case 1: {//主播
                identityBadgeView.setImageResource(R.drawable.ic_identity_anchor);
                identityBadgeView.setVisibility(View.VISIBLE);
                nobleBadgeView.setVisibility(View.GONE);
                break;
            }
            case 4: {//房管
                identityBadgeView.setImageResource(R.drawable.ic_identity_admin);
                identityBadgeView.setVisibility(View.VISIBLE);
                nobleBadgeView.setVisibility(View.GONE);
                break;
            }
            case 5: {//保安
                identityBadgeView.setImageResource(R.drawable.ic_identity_guard);
                identityBadgeView.setVisibility(View.VISIBLE);
                nobleBadgeView.setVisibility(View.GONE);
                break;
            }
            // Shows the noble badge with whatever image it already holds; this branch sets no
            // image.
            case 6: {//贵族
                identityBadgeView.setVisibility(View.GONE);
                nobleBadgeView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                identityBadgeView.setVisibility(View.GONE);
                nobleBadgeView.setVisibility(View.GONE);
                break;
            }
        }
        
    }
    
    /**
     * Requires roomGifts; rebuilds the pages first, then passes on the count options.
     */
    public void refreshGifts() {
        initPagers();
        showGiftSendItems(roomGifts.giftSendItem);
    }
    
    public void setListener(@Nullable GiftSheetListener listener) {
        this.listener = listener;
    }
    
    /**
     * Returns early when AppUtils.isFastClick(250) reports a quick repeat; dismissAndReset does
     * the same work without this check.
     */
    public void close() {
        if (AppUtils.isFastClick(250)) return;
        hideSheet();
        cancelTimer();
        showing = false;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_bottom_sheet;
    }
    
    public void setRoomGifts(LiveRoomGifts roomGifts) {
        this.roomGifts = roomGifts;
    }
    
    public void setHasPackGifts(boolean hasPackGifts) {
        this.hasPackGifts = hasPackGifts;
    }
    
    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    
    public void setBottomBarVisible(boolean show) {
        if (show) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBarLayout.setVisibility(View.GONE);
        }
    }
    
    @SuppressLint("AutoDispose")
    @Override
    protected void initViews() {
        hintView = rootView.findViewById(R.id.tv_hint);
        balanceView = rootView.findViewById(R.id.tv_balance);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        countInputView = rootView.findViewById(R.id.tv_count_input);
        sendButton = rootView.findViewById(R.id.tv_send);
        sheetLayout = rootView.findViewById(R.id.rl_sheet);
        descriptionView = rootView.findViewById(R.id.tv_description);
        ruleLinkView = rootView.findViewById(R.id.tv_rule_link);
        timerMaskView = rootView.findViewById(R.id.v_timer_mask);
        unreadPointView = rootView.findViewById(R.id.iv_unread_point);
        //用户卡片信息
        userCardLayout = rootView.findViewById(R.id.rl_user_card);
        actionOneView = rootView.findViewById(R.id.tv_action_one);
        actionIcon = rootView.findViewById(R.id.iv_action);
        onMicOtherRow = rootView.findViewById(R.id.ll_on_mic_other);
        micOffRow = rootView.findViewById(R.id.ll_mic_off);
        blackListRow = rootView.findViewById(R.id.ll_black_list);
        attentionView = rootView.findViewById(R.id.tv_attention);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        genderAgeView = rootView.findViewById(R.id.tv_gender_age);
        identityBadgeView = rootView.findViewById(R.id.iv_identity_badge);
        nobleBadgeView = rootView.findViewById(R.id.iv_noble_badge);
        familyMedalView = rootView.findViewById(R.id.iv_family_medal);
        familyFrameView = rootView.findViewById(R.id.iv_family_frame);
        actionBarLayout = rootView.findViewById(R.id.rl_action_bar);
        balanceTextView = rootView.findViewById(R.id.tv_balance_text);
        unusedIconView = rootView.findViewById(R.id.iv_unused_icon);
        micIconView = rootView.findViewById(R.id.iv_mic);
        unusedBadgeView = rootView.findViewById(R.id.iv_unused_badge);
        micStatusIconView = rootView.findViewById(R.id.iv_mic_status);
        
        warningView = rootView.findViewById(R.id.tv_warning);
        warningLayout = rootView.findViewById(R.id.rl_warning);
        bottomBarLayout = rootView.findViewById(R.id.ll_bottom_bar);
        toggleView = rootView.findViewById(R.id.tv_toggle);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        
        
        sendHelper = new GiftCountSelector(getContext());
        presenter = new GiftSelectionManager();
        presenter.setListener(this);
        
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            // Any page change clears selection. Page 1 is the pack page, so viewing it clears the
            // stored new-gift flag as well as the dot.
            @Override
            public void onPageSelected(int position) {
                //滑动Viewpager清除选择状态
                presenter.clearSelection();
                if (position == 1) {
                    AppConfig.getInstance().setHasNewPkgGift(false);
                    setNewTipVisible(false);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        
        // Subscribed before the seed value 1 is sent, so the views start at "1"; disposed in
        // onDestroyView.
        countSubject = PublishSubject.create();
        countDisposable = countSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCount);
        countSubject.onNext(1);
        
        sendButton.setOnClickListener(this::onSendClick);
        balanceView.setOnClickListener(this::onDetailClick);
        toggleView.setOnClickListener(this::onHideBarClick);
        confirmView.setOnClickListener(this::onConfirmClick);
        balanceTextView.setOnClickListener(this::onMenuClick);
    }
    
    public void setNewTipVisible(boolean isNewTipVisible) {
        unreadPointView.setVisibility(isNewTipVisible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Uses the configured warning content when present, otherwise the default string. The text
     * loops from the screen's right edge to -(textWidth + 110) over 12000ms; for example, a 300px
     * text ends at -410px.
     */
    public void showTreatWarning() {
        warningLayout.setVisibility(View.VISIBLE);
        String warningContent;
        if (AppConfig.getInstance().treatWarnning != null && !TextUtils.isEmpty(AppConfig.getInstance().treatWarnning.content)) {
            warningContent = AppConfig.getInstance().treatWarnning.content;
        } else {
            warningContent = AppUtils.getFormattedString(R.string.treat_warning_default);
        }
        warningView.setText(warningContent);
        float textWidth = warningView.getPaint().measureText(warningContent);
        ViewAnimations.translateLoop(warningView, ScreenUtils.getScreenWidth(mActivity), -(textWidth + 110F), 12000);
    }
    
    /**
     * No-op before initViews. The adapter gets the force-refresh flag, and the selection is
     * cleared only when shouldGetData is true.
     */
    public void refreshPager(boolean shouldGetData) {
        if (pagerAdapter != null) {
            pagerAdapter.setForceRefresh(shouldGetData);
            if (presenter != null && shouldGetData) presenter.clearSelection();
        }
    }
    
    @Override
    protected void initListeners() {
        // Tapping the count opens the picker, and tapping the sheet background closes the sheet.
        countInputView.setOnClickListener(this::onSendGiftClick);
        sheetLayout.setOnClickListener(this::onCloseButtonClick);
        descriptionView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) return;
                // Clickable only for showType 2 gifts (see showGiftDescription); opens the
                // lucky-box detail page in the in-app URL screen.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/chat/UrlActivity")
                        .withString("extra_url", WebConstants.getFullWebMDomain(WebConstants.WEB_LUCKY_BOX_DETAIL))
                        .navigation();
            }
        });
    }
    
    @Override
    public void onDestroy() {
        // Pairs with the registration in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    
    @Override
    public void onDestroyView() {
        // The count subscription writes to views, so it is disposed when they are destroyed.
        if (countDisposable != null && !countDisposable.isDisposed()) {
            countDisposable.dispose();
        }
        super.onDestroyView();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePackGiftEvent updatePackGift) {
        if (packGiftFragment != null) {
            if (packGiftFragment.updateGiftCount(updatePackGift.getGiftId(), updatePackGift.getCount())) {
                presenter.clearSelection();
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }
    
    public void open() {
        // Same debounce as close; the presenter check allows calls before initViews, while
        // showSheet itself returns early if views are missing.
        if (AppUtils.isFastClick(250)) return;
        showSheet();
        showing = true;
        if (countView == null) {
            if (presenter != null) {
                presenter.syncSelectedPosition();
            }
        }
    }
    
    @Override
    public void onGiftDeselected(LiveGift gift) {
        if (!gift.ifCanSendMultiple()) {
            return;
        }
        int curNum = Integer.valueOf(countInputView.getText().toString());
        int nextNum = sendHelper.nextCount(curNum);
        countSubject.onNext(nextNum);
        sendHelper.setCount(String.valueOf(nextNum));
        
        cancelTimer();
    }
    
    @Override
    public void onGiftSelected(@Nullable LiveGift gift, TextView tvCount) {
        if (gift != null && !gift.ifCanSendMultiple()) {
            countInputView.setEnabled(false);
        } else {
            countInputView.setEnabled(true);
        }
        if (countView != null) {
            countView.setText("x1");
        }
        countView = tvCount;
        countSubject.onNext(1);
        sendHelper.setCount("1");
        cancelTimer();
        
        showGiftDescription(gift);
    }
    
    /**
     * Same teardown as close without the 250ms debounce, so onConfirmClick always closes.
     */
    public void dismissAndReset() {
        hideSheet();
        cancelTimer();
        showing = false;
    }
    
}
