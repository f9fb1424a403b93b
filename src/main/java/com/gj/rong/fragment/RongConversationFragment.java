/*
 * Runs the one-to-one chat screen. It shows the message list, the input bar and its panels, call
 * entry points, gifts and the intimacy header, acting as the ConversationContract view for
 * RongConversationPresenter. The presenter loads messages and chat info and calls back into
 * showMessages, onChatInfoLoaded, updateIntimacyLevel and similar methods, while user actions flow
 * from click and Rx handlers back into presenter calls. initData creates the presenter and voice
 * view model, initView binds views and adapters, initArguments reads the peer from the bundle and
 * starts loading, and initListener wires the subscriptions. The adapter's item list, otherUser,
 * toUid and the selection state of inputModeToggle and switchPanel2 are shared by nearly every
 * handler.
 */
package com.gj.rong.fragment;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lormedex.calridex.common.ExtensionsKt;
import com.lormedex.calridex.event.UserNameEvent;
import com.lormedex.calridex.live.model.LiveGift;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.event.CallStateEvent;
import com.calridex.audiochat.onevone.viewmodel.TRTCVoiceManager;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.ShowNotificationDialogNewEvent;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.GiftEffectBean;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.basemodule.model.OnIMVoiceMsgDownloadedEvent;
import com.gj.basemodule.model.OnIMVoiceMsgPlayEvent;
import com.gj.basemodule.model.OnIMVoiceMsgReadEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.KeyboardHeightUtils;
import com.gj.basemodule.ui.LiveFloatWindow;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.VoiceTextView;
import com.gj.basemodule.ui.widget.VoiceView;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.PermissionUtils;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.basemodule.utils.UserNameHelper;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.RongModel;
import com.gj.rong.conversations.provider.OfficialConversationProvider;
import com.gj.rong.conversations.provider.SystemConversationProvider;
import com.gj.rong.conversations.viewmodel.ImVoiceMsgViewModel;
import com.gj.rong.dialog.IntimacyCardDialog;
import com.gj.rong.dialog.ReportDialog;
import com.gj.rong.dialog.UserMoreInfoBottomDialog;
import com.gj.rong.dialog.UserRemarkDialog;
import com.gj.rong.emoji.EmojiPanelView;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.gift.ChatGiftBottomSheetFragment;
import com.gj.rong.gift.GiftBottomSheetFragment;
import com.gj.rong.gift.GiftItem;
import com.gj.rong.gift.GiftSheetListener;
import com.gj.rong.gift.RongConversationGiftPlayFragment;
import com.gj.rong.itembinder.AvatarItemBinder;
import com.gj.rong.itembinder.MeMessageBinder;
import com.gj.rong.itembinder.MomentMessageBinder;
import com.gj.rong.itembinder.NotifMessageBinder;
import com.gj.rong.itembinder.OthersMessageBinder;
import com.gj.rong.itembinder.RongDynamicNotifyItemBinder;
import com.gj.rong.itembinder.SameCityMessageItemBinder;
import com.gj.rong.itembinder.TextItemBinder;
import com.gj.rong.itembinder.UserInfoMessageItemBinder;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IMVoiceMsgDownloader;
import com.gj.rong.message.IMVoiceMsgHelper;
import com.gj.rong.message.IMVoiceMsgPlayer;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ImageItem;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.ImageInfo2;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.model.RecordedVoice;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.UserDetail;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.presenter.RongConversationPresenter;
import com.gj.rong.rongTim.Conversation;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.room.ChatRoomManager;
import com.gj.rong.utils.AlbumPicker;
import com.gj.rong.utils.ChatUtils;
import com.gj.rong.utils.ClickEventBus;
import com.gj.rong.utils.ImMessageUtils;
import com.gj.rong.utils.ViewAnimations;
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel;
import com.gj.rong.widget.ChatActivityLayout;
import com.gj.rong.widget.IntimacyViewContainer;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import tv.zenlemex.core.keyboard.KeyboardUtils;
import app.keyboard.panel.util.PanelUtils;
import app.rong.chat.PanelChangeListener;
import app.rong.chat.R;
import app.rong.chat.contract.ConversationContract;
import app.chat.model.BlockStatusEvent;
import app.chat.model.ConversationsUpdatedEvent;
import app.rong.chat.event.GiftQueueEvent;
import app.rong.chat.event.MessageSentEvent;
import app.rong.chat.event.RefreshChatInfoEvent;
import app.chat.model.RongModelHolder;
import app.rong.chat.event.UnreadCountEvent;
import image.loader.request.ImageLoader;
import image.loader.request.ImageRequestBuilder;
import image.loader.log.DebugLog;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;

public class RongConversationFragment extends BaseFragment implements ConversationContract.IView {
    public static final String EXTRA_INVITE = "extra_invite";
    public static final String EXTRA_OTHER_USER_INFO = "extra_other_user_info";
    public static final String EXTRA_IS_SHOW_RIGHT_ICON = "extra_is_show_right_icon";
    public static final String EXTRA_IS_SHOW_GIFT_PANEL = "extra_is_show_gift_panel";
    public static final String EXTRA_IS_SHOW_CANCEL_DIALOG = "extra_is_show_cancel_dialog";
    public static final String EXTRA_IS_HISTORY_CALL_TYPE = "extra_is_history_call_type";
    public static final String EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT = "extra_is_show_cancel_dialog_content";
    public static final String EXTRA_INCOME_FROM = "extra_icome_from";
    /**
     * Public static, so it is readable outside the fragment. initArguments sets it to toUid and
     * onDestroy resets it to an empty string, so a second live instance would overwrite it and
     * either instance's destroy clears it.
     */
    public static String currentConversationId = "";
    /**
     * Public static. updateIntimacyLevel fills it from presenter.calculateIntimacyIncrease when
     * intimacy rises, and onDestroy resets it to 0.
     */
    public static int intimacyValue;
    private ImageView inputModeToggle;
    private ImageView recordToggle;
    private View normalInputGroup;
    private VoiceTextView recordButton;
    /**
     * Peer uid taken from chat info in onChatInfoLoaded and used as the key for the per-peer
     * voice-input preference; it stays null until chat info arrives.
     */
    private String peerUid;
    private VoiceView voiceWaveView;
    private LinearLayout inputLayout;
    private ImageView videoCallIcon;
    private View extraButton;
    private ImageView quickReplyButton;
    /**
     * IM conversation fetched asynchronously by loadConversation; null until onSuccess runs or if
     * the fetch fails. Unread checks, the draft filter and publishModelToBus read it and treat
     * null as no conversation.
     */
    private V2TIMConversation conversation;
    private RecyclerView messageList;
    private IMUserInfo otherUser;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 当前聊天对象 uid
     */
    private String toUid;
    /**
     * Parcelable invite taken from the arguments; initArguments forwards it to
     * presenter.sendInviteMessage once if present.
     */
    private CustomerMessage inviteMessage;
    private boolean isShowRightIcon;
    /**
     * Extra space below the last message; it stays 0 until the decoration added in showActivities
     * lays out the last item and sets it to 75dp. scrollToBottomIfNeeded uses it as the tolerance
     * for "already at the bottom".
     */
    private int bottomOffset;
    private ViewGroup bottomContainer;
    private TextView lengthLimitTip;
    private RelativeLayout intimacyLayout;
    private UserRelationInfo chatInfo;
    private ImageView otherAvatar;
    private ImageView wholeNextMsgIcon;
    private ImageView selfAvatar;
    private TextView intimacyText;
    private View blockTipView;
    private IntimacyViewContainer intimacyContainer;
    private View textInputPanel;
    private TextView bottomActionText;
    private View cardEntry;
    private View emojiPanelLayout;
    private TextView blockReasonText;
    private SVGAImageView heartEffectView;
    private ImageView emojiButton;
    private TextView msgBannerText;
    private KPSwitchPanelLinearLayout switchPanel;
    private View publishButton2;
    /**
     * 点播入口进入聊天
     */
    private boolean isIncomeFromNext;
    private ViewGroup emojiContainer;
    private EmojiPanelView emojiPanel;
    private ImageView reportButton;
    private View extraPanel;
    /**
     * Largest vertical scroll offset seen. The scroll listener raises it when scrolling settles,
     * and scrollToBottom seeds it from the scroll range when it is still 0 or less.
     */
    private int maxOffsetY;
    private TextView reportTip;
    /**
     * One-shot flag consumed by filterDraftChange, so that the first time the input equals the
     * restored draft it does not start a GIF search.
     */
    private boolean draftRestored;
    private RecyclerView gifList;
    private CommonDialog callConfirmDialog;
    /**
     * Bound to R.id.iv_emoji_panel; initView selects it. Its selected state decides whether
     * exitSearchMode restores the text bar and whether hiding the keyboard collapses the extra
     * panel.
     */
    private View switchPanel2;
    private RecyclerView quickReplyList;
    /**
     * False in check mode or when the remote hideGiftConfig contains 2; setInputVisible and
     * onChatInfoLoaded only show giftIcon when this is true.
     */
    private boolean showGiftIcon;
    private View cardMessageToggle;
    private OthersMessageBinder othersMessageBinder;
    private MeMessageBinder textMessageBinder;
    private MomentMessageBinder dynamicMessageBinder;
    private RongDynamicNotifyItemBinder dynamicNotifyBinder;
    private SameCityMessageItemBinder sameCityBinder;
    private ChatActivityLayout activityLayout;
    private BackListener backListener;
    private ImageButton giftEntryButton;
    private ListPopupWindow messagePopupWindow;
    private ChatGiftBottomSheetFragment chatGiftSheet;
    private RongConversationGiftPlayFragment giftPlayFragment;
    private CommonDialog unusedDialog1;
    private CommonDialog unusedDialog2;
    private IntimacyCardDialog intimacyCardDialog;
    private RongConversationPresenter presenter;
    private PanelChangeListener panelChangeListener;
    private ImVoiceMsgViewModel voiceMsgViewModel;
    private float touchDownY;
    private MultiTypeAdapter messageAdapter;
    private boolean isTouchMoved;
    private MultiTypeAdapter gifAdapter;
    /**
     * Counts unread-state rechecks made after a failed mark-read; onMarkRead schedules another
     * only while it is below 5.
     */
    private int retryCount;
    private TextView titleView;
    /**
     * Set in onResume and cleared in onPause; showEmoticons drops GIF results that arrive while
     * the fragment is not resumed.
     */
    private boolean isResumed;
    private TextView blockStatusText;
    private View blockTipLayout;
    private ImageView unreadIndicator;
    private View sendGreetView;
    private View publishButton;
    private TextView tipText;
    @NonNull
    private ChatPayDialog chatPayDialog;
    private EditText inputEditText;
    private RongConversationGiftPlayViewModel giftPlayViewModel;
    private ImageView backIcon;
    private ReportDialog reportDialog;
    private ImageView giftIcon;
    /**
     * Set by enterSearchMode just before it clears the text, so the empty-text event that follows
     * does not hide the GIF list. onInputTextChanged consumes it, and exitSearchMode and the touch
     * handler reset it.
     */
    boolean isKeywordSearch = false;
    /**
     * Copied from otherUser.systemId and later from chat info. A value of 2 enables the video-call
     * icon in updateTopBarVisibility and lets onGiftListLoaded auto-open the gift panel.
     */
    private int systemType = 0;
    private boolean hasResumedOnce = false;
    /**
     * True until the first non-empty showMessages, which defers its refresh to a posted
     * notifyAdapterChanged instead of notifying inline.
     */
    private boolean isFirstLoad = true;
    /**
     * Last intimacy state shown in the header. updateIntimacyLevel replaces it only when the new
     * intimacy is greater, and publishModelToBus and the intimacy dialog read it.
     */
    private IntimacyEntity intimacyEntity = new IntimacyEntity();
    private final String CALL_TYPE_AUDIO = "1";
    private final String CALL_TYPE_VIDEO = "2";
    // 1 正常输入、2 长按说话
    private String inputMode = "1";
    /**
     * Defaults to PRIVATE; initArguments switches it to the official or system type when toUid
     * matches those providers' target ids, which hides gift, report and title-dialog features.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Set when the presenter reports a loaded gift list. openGiftPanel then reloads the sheet's
     * gifts once, shows the sheet's new-tip while it is set, and clears it.
     */
    private boolean pendingGiftPanel = false;
    /**
     * Item count recorded just before a history load, so that showMessages can keep the previously
     * first message in view after older ones are prepended.
     */
    private int lastItemCount = 0;
    /**
     * True during the 10-second window after the next-unread hint is first shown;
     * showNextUnreadEntry skips the first-time logic while it is set.
     */
    private boolean showingNextTip = false;
    /**
     * Copied from GiftResponse.needConfirm after each send. When true and the UserPrefs check
     * passes, the next send from the gift sheet shows its confirm bar instead of sending.
     */
    private boolean hasGiftPermission = false;
    /**
     * Non-null while the more-info sheet is shown; its dismiss callback clears it, so
     * showUserMoreInfo never opens a second one.
     */
    UserMoreInfoBottomDialog moreInfoBottomDialog = null;

    /**
     * The ten-word tip is shown only in GIF search mode; tapping it collapses the extra panel,
     * which also leaves search mode through exitSearchMode.
     */
    private void onTextModeClick(View view) {
        setInputPanelVisible(false);
    }

    /**
     * Positive-button handler of the call confirm dialog: 0 starts the video flow and 1 the audio
     * flow; other values do nothing. Double taps are ignored.
     */
    private void onCallTypeSelected(int callType, View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (callType == 0) {
            startVideoCall();
        } else if (callType == 1) {
            startAudioCall();
        }
    }

    /**
     * Runs each gate in order and stops at the first failure: already in a voice room, chat info
     * not loaded, calling not allowed (shows callDisabledTip), missing peer detail or user, or
     * same sex. Only then does it show a sheet holding the video item.
     */
    private void startVideoCall() {
        if (TRTCVoiceManager.instance.rejectIfInRoom()) {
            return;
        }
        if (presenter.getChatInfo() == null) {
            return;
        }
        if (presenter.getChatInfo().canCall) {
            if (presenter.getChatInfo().toUserInfo == null) {
                return;
            }
            if (otherUser == null) {
                return;
            }
            // Compares the peer's sex string with the current user's numeric sex turned into a
            // string, so "1" and 1 match and the call is refused with a toast.
            if (TextUtils.equals(presenter.getChatInfo().toUserInfo.sex, "" + UserInfoConfig.getInstance().sex)) {
                AppUtils.showToastRes(R.string.same_sex_call_tip);
                return;
            }
            ActionSheetDialog callMenu = new ActionSheetDialog(mActivity).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            addVideoCallItem(callMenu);
            callMenu.show();
            return;
        }
        AppUtils.showTextToast(presenter.getChatInfo().callDisabledTip);
    }

    // 恢复需要弹出的通话对话框
    private void resumeCancelDialog(String content, Bundle args) {
        // Reads the call type under the same key as EXTRA_IS_HISTORY_CALL_TYPE and passes it to
        // showCallDialog, which waits for the peer's nickname if it is still empty.
        showCallDialog(content, args.getInt("extra_is_history_call_type"));
    }

    /**
     * Opens the gift sheet only after the presenter has a gift list. The sheet's pages and gifts
     * are rebuilt when the sheet has none yet or a fresh list arrived since the last open, and the
     * keyboard and switch panel are closed first so the sheet is not covered.
     */
    private void openGiftPanel() {
        if (presenter.getGifts() == null) {
            return;
        }
        chatGiftSheet.setNewTipVisible(pendingGiftPanel);
        if (chatGiftSheet.isGiftsNull() || pendingGiftPanel) {
            chatGiftSheet.refreshPager(true);
            chatGiftSheet.setRoomGifts(presenter.getGifts());
            chatGiftSheet.refreshGifts();
            pendingGiftPanel = false;
        }
        PanelUtils.hidePanelAndKeyboard(switchPanel);
        chatGiftSheet.open();
    }

    /**
     * Adds the audio-call row unless both voiceAuth and voicePrice are empty. Female users see the
     * plain label when voiceAuth is "-1", else an income label with voiceBean; other users see the
     * plain label for "-1", a free label for price "0", else a price label. Example: male user,
     * voiceAuth "1", voicePrice "20" gives the price label filled with "20".
     */
    private void addAudioCallItem(ActionSheetDialog actionSheetDialog) {
        if (TextUtils.isEmpty(presenter.getChatInfo().toUserInfo.voiceAuth)
                && TextUtils.isEmpty(presenter.getChatInfo().toUserInfo.voicePrice)) {
            return;
        }
        actionSheetDialog.addSheetItem(UserInfoConfig.getInstance().isFemale()
                ? "-1".equals(presenter.getChatInfo().toUserInfo.voiceAuth) ? getString(R.string.audio_call)
                : getString(R.string.audio_call_income, presenter.getChatInfo().toUserInfo.voiceBean)
                : "-1".equals(presenter.getChatInfo().toUserInfo.voiceAuth) ? getString(R.string.audio_call)
                : "0".equals(presenter.getChatInfo().toUserInfo.voicePrice) ? getString(R.string.audio_call_free)
                : getString(R.string.audio_call_price, presenter.getChatInfo().toUserInfo.voicePrice),
                ActionSheetDialog.SheetItemColor.BLACK, R.drawable.ic_audio_call, which -> requestRecordPermission(which));
    }

    /**
     * Handler for the top-bar call icon; it offers both call types, subject to the same gates as
     * each single-type flow.
     */
    private void onCallIconClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        showCallOptions();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Dropping the reference on dismiss keeps onDestroy from touching a dialog that is already
        // gone.
        callConfirmDialog = null;
    }

    /**
     * Non-private conversations always hide the button; private ones show it only when
     * isShowRightIcon, otherwise leaving whatever initView set.
     */
    private void updateGiftButtonVisibility() {
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            giftEntryButton.setVisibility(View.GONE);
        } else if (isShowRightIcon) {
            giftEntryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频通话
     */
    private void addVideoCallItem(ActionSheetDialog actionSheetDialog) {
        // Same labelling rules as the audio row, applied to the video fields: videoAuth "-1" gives
        // the plain label, females otherwise see income with videoBean, others see free for price
        // "0" or the price label.
        if (TextUtils.isEmpty(presenter.getChatInfo().toUserInfo.videoAuth)
                && TextUtils.isEmpty(presenter.getChatInfo().toUserInfo.videoPrice)) {
            return;
        }
        actionSheetDialog.addSheetItem(UserInfoConfig.getInstance().isFemale()
                ? "-1".equals(presenter.getChatInfo().toUserInfo.videoAuth) ? getString(R.string.video_call)
                : getString(R.string.video_call_income, presenter.getChatInfo().toUserInfo.videoBean)
                : "-1".equals(presenter.getChatInfo().toUserInfo.videoAuth) ? getString(R.string.video_call)
                : "0".equals(presenter.getChatInfo().toUserInfo.videoPrice) ? getString(R.string.video_call_free)
                : getString(R.string.video_call_price, presenter.getChatInfo().toUserInfo.videoPrice),
                ActionSheetDialog.SheetItemColor.BLACK, R.drawable.ic_video_call, which -> requestVideoPermission(which));
    }

    private void resendMessage(Object msg) {
        // Retry callback given to MeMessageBinder for a message the user sent.
        presenter.resendMessage(msg);
    }

    /**
     * Attaches an IMVoiceMsgCompanion to an audio message before it is shown. It reuses a
     * companion already carried by a matching message in the list, then the helper's stored
     * record, and otherwise builds and inserts a new one, reading it back afterwards. A known
     * local path replaces msgInfo.audioUri, and the content is written back onto the item so the
     * binders and the player see the companion.
     */
    private void prepareVoiceCompanion(Object dataItem) {
        MessageContent content = ImMessageUtils.toMessageContent(dataItem);
        GiftMsgInfo msgInfo;
        // Only plain audio messages and auto-greet messages with audio reach here (see
        // showMessages), so the content is one of these two types.
        if (MessageTypeChecks.isAudioCustomerMessage(dataItem)) {
            msgInfo = ((CustomerMessage) content).getExtra().msgInfo;
        } else {
            msgInfo = ((CustomAutoGreetMessage) content).getExtra().msgInfo;
        }
        IMVoiceMsgHelper voiceMsgHelper = new IMVoiceMsgHelper();
        List<?> lists = messageAdapter.getItems();
        IMVoiceMsgCompanion existedVoiceMsgCMP = null;
        for (Object item : lists) {
            if (ImMessageUtils.isSameMessage(dataItem, item)) {
                MessageContent itemContent = ImMessageUtils.toMessageContent(dataItem);
                if (MessageTypeChecks.isAudioCustomerMessage(item)) {
                    existedVoiceMsgCMP = ((CustomerMessage) itemContent).getExtra().msgInfo.voiceMsgCmp;
                    continue;
                }
                existedVoiceMsgCMP = ((CustomAutoGreetMessage) itemContent).getExtra().msgInfo.voiceMsgCmp;
            }
        }
        if (existedVoiceMsgCMP == null) {
            existedVoiceMsgCMP = voiceMsgHelper.findCompanion(dataItem);
        }
        if (existedVoiceMsgCMP == null) {
            // The sender is the current user for own messages and the peer otherwise; playType is
            // 1 only when the sender is the current user, matching the comment below.
            String fromId = ImMessageUtils.isSelfMessage(dataItem) ? UserInfoConfig.getInstance().id : toUid;
            IMVoiceMsgCompanion cmpCompanion;
            // playType 发送方都是 1
            cmpCompanion = new IMVoiceMsgCompanion(0, ImMessageUtils.getMessageTimestamp(dataItem), fromId, "",
                    TextUtils.isEmpty(msgInfo.audioUri) ? msgInfo.audioData : msgInfo.audioUri,
                    TextUtils.equals(fromId, UserInfoConfig.getInstance().id) ? 1 : 0, -1L);
            // Read back after inserting so the attached object is the stored record; if the lookup
            // still returns null the message keeps a null companion.
            voiceMsgHelper.insert2(cmpCompanion);
            existedVoiceMsgCMP = voiceMsgHelper.findCompanion(dataItem);
        }
        // A downloaded local file takes precedence over the remote URI or inline audio data for
        // playback.
        if (existedVoiceMsgCMP != null && !TextUtils.isEmpty(existedVoiceMsgCMP.getPath())) {
            msgInfo.audioUri = existedVoiceMsgCMP.getPath();
        }
        msgInfo.voiceMsgCmp = existedVoiceMsgCMP;
        ImMessageUtils.setCustomData(dataItem, content);
    }

    private void onQuickReplyClick(View view) {
        showQuickReplySheet();
    }

    private void retryShowCallDialog(String content, int callType) {
        showCallDialog(content, callType);
    }

    /**
     * Builds a fresh popup for every long-press, anchored on the pressed message, 115dp wide.
     * hasCopyMenu tells onPopupItemSelected how row positions map to actions.
     */
    private void showMessagePopup(View anchor, List<String> menus, boolean hasCopyMenu, Object msg, String content) {
        (messagePopupWindow = new ListPopupWindow(mActivity, null, -1, R.style.ChatPopupMenu))
                .setListSelector(AppUtils.getResources().getDrawable(R.drawable.popup_list_selector));
        ArrayAdapter adapter = new ArrayAdapter<>(mActivity, R.layout.item_popup_menu, menus);
        messagePopupWindow.setAdapter(adapter);
        messagePopupWindow.setAnchorView(anchor);
        messagePopupWindow.setWidth(AppUtils.dpToPx(115));
        messagePopupWindow.setOnItemClickListener((parent, view, position, id) ->
                onPopupItemSelected(hasCopyMenu, content, msg, parent, view, position, id));
        messagePopupWindow.show();
    }

    /**
     * Hit-tests in screen coordinates: the view's on-screen rectangle against the event's raw
     * position. Example: a view at (100, 200) sized 50x40 contains a raw point (120, 230) but not
     * (160, 230).
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains(event.getRawX(), event.getRawY());
    }

    /**
     * Does nothing until the peer is known, and does not open a second sheet while one is already
     * showing.
     */
    private void showUserMoreInfo() {
        IMUserInfo info = otherUser;
        if (info == null) {
            return;
        }
        if (moreInfoBottomDialog == null) {
            (moreInfoBottomDialog = UserMoreInfoBottomDialog.newInstance(info))
                    .setOnDismissCallback(() -> clearMoreInfoDialog());
            moreInfoBottomDialog.showDialog(getChildFragmentManager(), "UserMoreInfoDialog", otherUser);
        }
    }

    /**
     * Gate before publishing. Female users on door type 1 must have isTPAuth 2, otherwise a
     * check-mode or real-name dialog shows. Everyone else follows femaleAuditDoor when the server
     * sets it (false shows the audit dialog), and without that flag needs a profile picture.
     * Returns true only when publishing may proceed.
     */
    private boolean checkFemaleAuth(Context context) {
        // 女性走通道，都要实名
        if (UserInfoConfig.getInstance().isFemale() && MFConfig.getInstance().doorType == 1) {
            if (UserInfoConfig.getInstance().isTPAuth != 2) {
                if (AppConfig.getInstance().isCheckMode()) {
                    CommonDialogs.showCheckModeAuthDialog(mActivity);
                } else {
                    CommonDialogs.showRealNameAuthDialog(mActivity);
                }
                return false;
            }
            return true;
        }
        if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
            if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                showAuditDialog();
                return false;
            }
            return true;
        }
        if (UserInfoConfig.getInstance().hasPic) {
            return true;
        }
        showAvatarRequiredDialog();
        return false;
    }

    /**
     * Posts the conversation summary before finishing so the listener for RongModelHolder gets the
     * latest intimacy and status.
     */
    private void onBackClick(View view) {
        publishModelToBus();
        mActivity.finish();
    }

    /**
     * Keyboard shown scrolls to the newest message. Keyboard hidden collapses the extra panel only
     * when switchPanel2 is not selected.
     */
    private void onKeyboardVisibilityChanged(boolean isShown) {
        DebugLog.debug("mmmm", "\u663e\u793a\u952e\u76d8:" + isShown);
        if (isShown) {
            scrollToBottom();
        } else if (!switchPanel2.isSelected()) {
            setInputPanelVisible(false);
        }
    }

    /**
     * Settings dialog used after a permission rationale or denial: positive opens the app's
     * permission settings, negative shows a denial toast.
     */
    private void showPermissionTip(String msg) {
        new CommonDialog.Builder(mActivity).setMessage(msg).setMessageGravity(Gravity.LEFT).setPositiveTextRes(R.string.go_setting)
                .setOnPositiveClickListener(view -> openPermissionSettings(view))
                .setOnNegativeClickListener(view -> AppUtils.showToastRes(R.string.permission_denied)).build().show();
    }

    private void clearInput() {
        inputEditText.setText("");
    }

    private void scrollToBottomAction() {
        scrollToBottom();
    }

    /**
     * Not shown in check mode. The dialog is created once and reused, with the current intimacy
     * state and peer passed on each show.
     */
    private void showIntimacyDialog() {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (intimacyCardDialog == null) {
            intimacyCardDialog = new IntimacyCardDialog(mActivity);
        }
        intimacyCardDialog.showDialog(intimacyEntity, otherUser);
    }

    private void copyText(String content) {
        if (ChatUtils.copyToClipboard(AppUtils.getApplicationContext(), content)) {
            AppUtils.showToastRes(R.string.copy_success);
        }
    }

    /**
     * Acts only on the first tap while unselected: it selects the toggle, swaps keyboard for
     * panel, returns input to text mode without the keyboard, reports panel type 1, hides GIF
     * results and leaves search mode.
     */
    private void onVoiceModeClick(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            KeyboardUtils.hideSoftInput(inputEditText);
            PanelUtils.showPanel(switchPanel);
            setSearchPanelVisible(false);
            switchPanelState(1, true, view);
            gifList.setVisibility(View.GONE);
            exitSearchMode();
        }
    }

    /**
     * Shows the report tip at most once per calendar day per user, using a timestamp kept in an
     * MMKV store named after the user id. The pivot sits on the bottom edge 20dp in from the
     * right, so the scale animation grows from that corner.
     */
    private void showTipAnimated(View view) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (!TimeUtils.isToday(MmkvHelper.INSTANCE.getMmkvById(UserInfoConfig.getInstance().id + "part_conversation_sp")
                .getLong("showReportToast", 0L)) && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setPivotX(view.getMeasuredWidth() - AppUtils.dpToPx(20));
            view.setPivotY(view.getMeasuredHeight());
            ViewAnimations.scaleFadeIn(view, state -> onReportTipState(view, state));
        }
    }

    /**
     * Shows or hides the block banner from an external block event. Account status 3 always shows
     * its own fixed text whatever isBlock says. Nothing happens until chat info and its user
     * detail are loaded.
     */
    private void updateBlockState(boolean isBlock) {
        UserRelationInfo info = chatInfo;
        if (info != null) {
            UserDetail detail = info.toUserInfo;
            if (detail != null) {
                int status = detail.status;
                if (status != 3) {
                    if (isBlock) {
                        blockStatusText.setText("\u8be5\u8d26\u53f7\u5df2\u62c9\u9ed1");
                        blockTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        blockTipLayout.setVisibility(View.GONE);
                    }
                } else if (status == 3) {
                    blockStatusText.setText("\u8be5\u8d26\u53f7\u5df2\u5c01\u53f7");
                    blockTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Finishes when the bottom text is the close label, which showNextUnreadEntry sets for
     * non-private conversations; otherwise the presenter opens the next unread chat. The summary
     * is posted either way.
     */
    private void onBottomButtonClick(View view) {
        publishModelToBus();
        if (bottomActionText.getText().toString().equals(getString(R.string.close))) {
            mActivity.finish();
        } else {
            presenter.openNextUnread(mActivity);
        }
    }

    /**
     * Only the first picked file is sent, and a successful pick also counts as the first message
     * for the peer.
     */
    private void onAlbumResult(ArrayList result) {
        if (result != null && result.size() > 0) {
            presenter.sendImage(((AlbumFile) result.get(0)).getPath());
            sendAutoGreetIfNeeded();
        }
    }

    /**
     * Closes panels and the keyboard, opens the quick-reply sheet and reports panel type 2 as
     * shown; the sheet's dismiss reports type 2 as hidden.
     */
    private void showQuickReplySheet() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        PanelUtils.hidePanelAndKeyboard(switchPanel);
        setInputPanelVisible(false);
        QuickReplyBottomSheetFragment fragment = new QuickReplyBottomSheetFragment();
        fragment.setReplyListener(text -> sendQuickReply(text));
        fragment.setOnDismissListener(dialogInterface -> onQuickReplyDismissed(dialogInterface));
        fragment.show(getChildFragmentManager(), "xxx");
        switchPanelState(2, true, quickReplyButton);
    }

    /**
     * Despite its name it only affects the report button: hidden for non-private chats, shown for
     * private ones together with the once-a-day tip.
     */
    private void updateCallButtonVisibility() {
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            reportButton.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
            showTipAnimated(reportTip);
        }
    }

    private void deleteMessage(Object msg) {
        presenter.deleteMessage(msg, true);
    }

    /**
     * Timer callback from onMarkRead: each run counts toward the retry limit and pushes the
     * current unread state to the presenter, false when the conversation is not loaded yet.
     */
    private void checkUnreadState(Long loop) throws Exception {
        retryCount++;
        V2TIMConversation current = conversation;
        boolean hasUnread = current != null ? current.getUnreadCount() > 0 : false;
        presenter.setHasUnread(hasUnread);
    }

    /**
     * Hides the keyboard, then navigates 200ms later, but only when checkFemaleAuth allows
     * publishing.
     */
    private void onPublishClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        KeyboardUtils.hideSoftInput(inputEditText);
        if (checkFemaleAuth(getContext())) {
            mRootView.postDelayed(() -> ARouter.getInstance().build("/chat/ReleaseDynamicActivity")
                    .navigation(), 200L);
        }
    }

    private void onImageClick(View view) {
        // Confirm callback of the card pay dialog; it asks the presenter for the user status with
        // an empty URL, which sendMessage skips in check mode.
        sendMessage(true, "");
    }

    /**
     * Dismisses only a showing popup whose activity is neither destroyed nor finishing, since
     * dismissing a window attached to a dead activity can fail.
     */
    private void dismissPopup() {
        ListPopupWindow popupWindow = messagePopupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            Activity activity = mActivity;
            if (activity != null && !activity.isDestroyed() && !mActivity.isFinishing()) {
                DebugLog.debug("dismissMsgPopWindow:", "mListPopupWindow.dismiss()");
                messagePopupWindow.dismiss();
            }
        }
    }

    /**
     * visible true means the extra panel is open: the text bar hides, the extra and switch panels
     * show, and the keyboard gives way to panel type 1. visible false restores the text bar only
     * through exitSearchMode, which checks switchPanel2 first.
     */
    private void setInputPanelVisible(boolean visible) {
        textInputPanel.setVisibility(visible ? View.GONE : View.VISIBLE);
        extraPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        switchPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            switchPanel2.setSelected(true);
            inputModeToggle.setSelected(false);
            scrollToBottom();
            KeyboardUtils.hideSoftInput(inputEditText);
            PanelUtils.showPanel(switchPanel);
            setSearchPanelVisible(false);
            switchPanelState(1, true, extraButton);
        } else {
            exitSearchMode();
        }
    }

    /**
     * Turns the input into a one-line GIF keyword box capped at 10 characters, shows the keyboard
     * and asks the presenter for default results with a null keyword. isKeywordSearch is set
     * before setText("") so the resulting empty-text event keeps the GIF list open.
     */
    private void enterSearchMode() {
        setSearchPanelVisible(false);
        lengthLimitTip.setVisibility(View.VISIBLE);
        isKeywordSearch = true;
        inputModeToggle.setSelected(true);
        inputEditText.setText("");
        inputEditText.setSingleLine(true);
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        KeyboardUtils.showSoftInput(inputEditText);
        presenter.searchGif(null, true);
        inputEditText.setHint(R.string.gif_search_hint);
    }

    /**
     * Toggles the emoji panel and swaps the icon to match the new visibility; the keyboard is
     * hidden either way.
     */
    private void onEmojiToggle(View view) {
        View panel = emojiPanelLayout;
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        emojiButton.setImageResource(emojiPanelLayout.getVisibility() == View.VISIBLE
                ? R.drawable.ic_emoji_selected : R.drawable.ic_emoji_normal);
        KeyboardUtils.hideSoftInput(inputEditText);
    }

    /**
     * Returns input to text mode ("1"): the record button hides and the text group and input
     * layout show. With isClick true it also opens the keyboard and stores text mode for this
     * peer.
     */
    private void setSearchPanelVisible(boolean isClick) {
        inputMode = "1";
        recordButton.setVisibility(View.GONE);
        normalInputGroup.setVisibility(View.VISIBLE);
        if (isClick) {
            KeyboardUtils.showSoftInput(inputEditText);
            UserPrefs.getInstance().setVoiceInputMode(peerUid, false);
        }
        recordToggle.setImageResource(R.drawable.ic_voice_input);
        inputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves GIF search: multi-line input, a 10000-character cap, the configured or default hint,
     * and no GIF list. setText("") also drops any typed keyword. The text bar comes back only when
     * switchPanel2 is unselected, so an open extra panel stays open.
     */
    private void exitSearchMode() {
        lengthLimitTip.setVisibility(View.GONE);
        isKeywordSearch = false;
        inputModeToggle.setSelected(false);
        inputEditText.setText("");
        inputEditText.setSingleLine(false);
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        if (!TextUtils.isEmpty(MFConfig.getInstance().defaultTxt)) {
            inputEditText.setHint(MFConfig.getInstance().defaultTxt);
        } else {
            inputEditText.setHint(R.string.input_hint);
        }
        gifList.setVisibility(View.GONE);
        if (!switchPanel2.isSelected()) {
            textInputPanel.setVisibility(View.VISIBLE);
            extraPanel.setVisibility(View.GONE);
        }
    }

    private void updateUnreadBadge(UnreadCountEvent event) {
        // Badge appears for any positive count and hides at zero or below.
        unreadIndicator.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Kotlin-facing callback for the report dialog; it returns null where Unit is expected.
     */
    private Unit sendTextAction(String text) {
        presenter.sendText(text, true);
        return null;
    }

    /**
     * Despite its name it switches the bar into hold-to-record mode after its checks. The checks
     * are: non-female users need intimacy of at least 60 outside check mode, female users need
     * isTPAuth 2 (the dialog shows even when isShowToast is false), and no call or live room may
     * be active. Toasts appear only when isShowToast is true.
     */
    private void sendAutoGreetIfNeeded2(boolean isShowToast) {
        if (!isInputEnabledForSending()) {
            if (isShowToast) {
                AppUtils.showToastRes(R.string.version_not_supported);
            }
            return;
        }
        if (!UserInfoConfig.getInstance().isFemale() && !hasIntimacy() && !AppConfig.getInstance().isCheckMode()) {
            if (isShowToast) {
                AppUtils.showToastRes(R.string.intimacy_not_enough);
            }
            return;
        }
        if (UserInfoConfig.getInstance().isFemale() && UserInfoConfig.getInstance().isTPAuth != 2) {
            CommonDialogs.showRealNameAuthDialog(mActivity);
            return;
        }
        if (ChatCallManger.getInstance().isCalling()) {
            if (isShowToast) {
                AppUtils.showToastRes(R.string.in_call_unavailable);
            }
            return;
        }
        if (isAppInLiveRoom()) {
            if (isShowToast) {
                AppUtils.showToastRes(R.string.in_live_unavailable);
            }
            return;
        }
        inputMode = "2";
        // 发送一个抬起事件，结束列表当前的触摸
        long uptimeMillis;
        // Down and event time are the same instant because the event only ends whatever gesture
        // the list is tracking.
        long eventTime = uptimeMillis = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(uptimeMillis, eventTime, 1, 0.0F, 0.0F, 0);
        event.setSource(4098);
        messageList.dispatchTouchEvent(event);
        event.recycle();
        // Swaps the text group for the record button and stores record mode for this peer, so
        // onRecordToggle's next tap returns to text.
        normalInputGroup.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        recordToggle.setImageResource(R.drawable.ic_keyboard_input);
        UserPrefs.getInstance().setVoiceInputMode(peerUid, true);
    }

    /**
     * Trimmed input text, or an empty string when the field is not bound yet; send, draft saving
     * and the empty check all use it.
     */
    private String getInputText() {
        EditText editText = inputEditText;
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * Handler of the card-message button; it hides the keyboard and lets the presenter send a card
     * message, which may come back through showCardPayDialog or showCardIntimacyTip.
     */
    private void onImageSelect(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        KeyboardUtils.hideSoftInput(inputEditText);
        presenter.sendCardMessage();
    }

    /**
     * Threshold for recording voice as a non-female user: intimacy 60 passes, 59 fails, and an
     * unknown peer always fails.
     */
    private boolean hasIntimacy() {
        IMUserInfo info = otherUser;
        if (info == null) {
            return false;
        }
        return info.intimacy >= 60;
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * With a copy row, position 0 copies the text and any other row deletes the message; without
     * one every row deletes. The popup is closed first in both cases.
     */
    private void onPopupItemSelected(boolean hasCopyMenu, String content, Object msg, AdapterView parent, View view,
            int position, long id) {
        messagePopupWindow.dismiss();
        if (hasCopyMenu) {
            if (position == 0) {
                copyText(content);
            } else {
                deleteMessage(msg);
            }
        } else {
            deleteMessage(msg);
        }
    }

    /**
     * Reuses gift fragments already in their containers, such as ones the FragmentManager
     * restored, and adds new ones only when absent, so recreation does not stack duplicates. The
     * sheet listener loads gifts when the sheet resumes, opens recharge on "more", forwards
     * confirm to the report button's click, and gates sending.
     */
    private void initGiftFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        int giftPlayContainer = R.id.fragment_gift_play;
        if ((giftPlayFragment = (RongConversationGiftPlayFragment) childFragmentManager
                .findFragmentById(giftPlayContainer)) == null) {
            giftPlayFragment = RongConversationGiftPlayFragment.newInstance();
            FragmentUtils.addFragment(getChildFragmentManager(), giftPlayFragment, giftPlayContainer);
        }
        FragmentManager sheetFragmentManager = getChildFragmentManager();
        int giftSheetContainer = R.id.fragment_gift_sheet;
        if ((chatGiftSheet = (ChatGiftBottomSheetFragment) sheetFragmentManager
                .findFragmentById(giftSheetContainer)) == null) {
            chatGiftSheet = new ChatGiftBottomSheetFragment();
            FragmentUtils.addFragment(getChildFragmentManager(), chatGiftSheet, giftSheetContainer);
        }
        chatGiftSheet.setListener(new GiftSheetListener() {
            @Override
            public void onResume() {
                RongConversationFragment.this.presenter.loadGifts();
            }

            @Override
            public void onMoreClick() {
                RongConversationFragment.this.showRechargeDialog();
            }

            @Override
            public void onConfirm() {
                RongConversationFragment.this.reportButton.performClick();
            }

            @Override
            public void onSend(LiveGift gift, String num) {
                // With needConfirm from the last send and the UserPrefs time check passing, the
                // sheet's bottom bar is shown instead of sending; otherwise the gift and count go
                // to the presenter.
                if (RongConversationFragment.this.hasGiftPermission && UserPrefs.getInstance().checkGiftExcessShowTime()) {
                    RongConversationFragment.this.chatGiftSheet.setBottomBarVisible(true);
                } else {
                    RongConversationFragment.this.presenter.onGiftSelected(gift, num);
                }
            }
        });
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Rx filter for the GIF-search stream. It drops the text exactly once, when it equals the
     * non-empty draft restored from the conversation, and lets everything else through, including
     * later retypes of the same text.
     */
    private boolean filterDraftChange(CharSequence sequence) throws Exception {
        V2TIMConversation current = conversation;
        // 恢复的草稿不触发搜索
        if (current != null && !TextUtils.isEmpty(current.getDraftText())
                && conversation.getDraftText().equals(inputEditText.getText().toString()) && !draftRestored) {
            draftRestored = true;
            return false;
        }
        return true;
    }

    private Unit clearMoreInfoDialog() {
        moreInfoBottomDialog = null;
        return null;
    }

    /**
     * Builds the message adapter, whose class linker picks a binder for each item, and the
     * horizontal GIF list. Binders receiving long-press callbacks open showMessagePopup, and
     * comment and user taps in dynamic notifications are posted to ClickEventBus after a
     * double-tap check.
     */
    private void initAdapters() {
        RongConversationFragment fragment = this;
        othersMessageBinder = new OthersMessageBinder((view, menus, hasCopyMenu, msg, content) ->
                fragment.showMessagePopup(view, menus, hasCopyMenu, msg, content));
        textMessageBinder = new MeMessageBinder(msg -> resendMessage(msg), (view, menus, hasCopyMenu, msg, content) ->
                fragment.showMessagePopup(view, menus, hasCopyMenu, msg, content));
        dynamicMessageBinder = new MomentMessageBinder();
        dynamicNotifyBinder = new RongDynamicNotifyItemBinder(new RongDynamicNotifyItemBinder.CommentActionListener() {
            @Override
            public void onReplyClick(long momentID, long replyId, String nickname) {
                if (!AppUtils.isFastDoubleClick()) {
                    ClickMessage cm = ClickMessage.forCommentDetail(momentID, replyId, nickname);
                    ClickEventBus.getInstance().post(cm);
                }
            }

            @Override
            public void onUserClick(String uid) {
                if (!AppUtils.isFastDoubleClick()) {
                    ClickMessage cm = new ClickMessage("user");
                    cm.uid = uid;
                    ClickEventBus.getInstance().post(cm);
                }
            }
        });
        sameCityBinder = new SameCityMessageItemBinder();
        (messageAdapter = new MultiTypeAdapter()).register(Object.class)
                .to(othersMessageBinder, textMessageBinder, new NotifMessageBinder(), dynamicMessageBinder,
                        dynamicNotifyBinder, new UserInfoMessageItemBinder(), sameCityBinder)
                .withClassLinker((position, item) -> {
            // Checks run in order and the first match wins. Notification, moment, user-info and
            // dynamic-notify contents get their own binders; calls and auto-greets choose a side
            // by their own fields; flagged type-three customer messages use the same-city binder
            // and type -3 the peer side. Anything else goes by sender.
            MessageContent messageContent = ImMessageUtils.toMessageContent(item);
            if (messageContent instanceof CustomNotifMessage) {
                return NotifMessageBinder.class;
            }
            if (messageContent instanceof CustomDynamicMessage) {
                return MomentMessageBinder.class;
            }
            if (messageContent instanceof CustomUserInfoMessage) {
                return UserInfoMessageItemBinder.class;
            }
            if (messageContent instanceof CustomDynamicNotifyMessage) {
                return RongDynamicNotifyItemBinder.class;
            }
            if (messageContent instanceof CustomCallMessage) {
                // Call records carry their own side flag instead of relying on the sender, so
                // changeDirection puts them on the current user's side.
                if (((CustomCallMessage) messageContent).changeDirection) {
                    return MeMessageBinder.class;
                }
                return OthersMessageBinder.class;
            }
            if (messageContent instanceof CustomAutoGreetMessage) {
                if (MessageTypeChecks.isTypeThreeWithFlag(((CustomAutoGreetMessage) messageContent).getExtra())) {
                    return SameCityMessageItemBinder.class;
                }
                return MeMessageBinder.class;
            }
            boolean isCustomerMessage = messageContent instanceof CustomerMessage;
            if (isCustomerMessage
                    && MessageTypeChecks.isTypeThreeWithFlag(((CustomerMessage) messageContent).getExtra())) {
                return SameCityMessageItemBinder.class;
            }
            if (isCustomerMessage && ((CustomerMessage) messageContent).type == -3) {
                return OthersMessageBinder.class;
            }
            if (!ImMessageUtils.isSelfMessage(item)) {
                return OthersMessageBinder.class;
            }
            return MeMessageBinder.class;
        });
        // No item animator, so full refreshes from notifyDataSetChanged do not animate.
        messageList.setItemAnimator(null);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(messageAdapter);
        (gifAdapter = new MultiTypeAdapter())
                .register(ImageInfo2.class, new AvatarItemBinder(gifModel -> fragment.sendGifModel(gifModel)));
        gifList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AppUtils.dpToPx(8);
                outRect.top = AppUtils.dpToPx(8);
                outRect.left = AppUtils.dpToPx(8);
                // Every GIF gets 8dp on top, bottom and left; only the last one also gets 8dp on
                // the right, so gaps between items stay 8dp and both ends match.
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = AppUtils.dpToPx(8);
                }
            }
        });
        gifList.setItemAnimator(null);
        // Orientation 0 is horizontal, not reversed.
        gifList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        gifList.setAdapter(gifAdapter);
    }

    private void onAudioGranted(boolean isShowToast, List permission) {
        // Once audio permission is granted, the recording-mode switch runs with its own checks;
        // the input layout is shown again in both the granted and denied paths.
        sendAutoGreetIfNeeded2(isShowToast);
        inputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes text to the GIF search only when it contains none of the characters in
     * containsPunctuation, so "hi!" is dropped along with symbol-only input.
     */
    private boolean isNotSymbolOnly(CharSequence sequence) throws Exception {
        return !containsPunctuation(sequence.toString());
    }

    /**
     * Run 10 seconds after the first-time next-unread hint to return the icon to its normal image.
     */
    private void resetNextMsgTip() {
        showingNextTip = false;
        wholeNextMsgIcon.setImageResource(R.drawable.ic_next_unread);
    }

    private void sendMessage(boolean isNeedInsert, String url) {
        // Only runs outside check mode and when insertion is requested; the URL is passed through
        // to presenter.showUserStatus.
        if (!AppConfig.getInstance().isCheckMode() && isNeedInsert) {
            presenter.showUserStatus(url, true);
        }
    }

    /**
     * Returns true when any character is in the set, which covers Chinese and ASCII punctuation
     * and also the space, so "good morning" counts as containing one. Empty or null text returns
     * false.
     */
    private boolean containsPunctuation(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char[] chars = text.toCharArray();
        // 中英文标点和其他常见符号
        for (char ch : chars) {
            if ("\uff1a\uff0c\u3002\uff1f\uff01\uff1a\u3001@\u2026\u2026\u201c\u201d\uff1b\u2018\u2019~\uff08\uff09\u00b7\u300a\u300b*&\uffe5%\u3010\u3011 -\u2014\u2014#+={},.?!:/@^''\"\";`~()<>[]#$%&*\u2026-_+={}\u00b4"
                    .contains(String.valueOf(ch))) {
                return true;
            }
        }
        return false;
    }

    private void onAudioDenied(boolean isShowToast, List permission) {
        // The toast depends on isShowToast, but the input layout is always shown again.
        if (isShowToast) {
            AppUtils.showToastRes(R.string.record_permission_denied);
        }
        inputLayout.setVisibility(View.VISIBLE);
    }

    private void sendDraft(String msg) throws Exception {
        // Debounced text goes to the presenter as a GIF search; the flag says whether the input is
        // in keyword-search mode.
        presenter.searchGif(msg, inputModeToggle.isSelected());
    }

    private void onUnreadClick(View view) {
        // Click handler of the next-unread icon.
        presenter.openNextUnread(mActivity);
    }

    private boolean isAppInLiveRoom() {
        // True when any open activity's simple class name is LiveMediaPlayerActivity, or when the
        // live float window is showing. The float window is only checked inside the loop, so an
        // empty activity list always yields false.
        for (Activity activity : BaseApp.getActivities()) {
            if (!activity.getClass().getSimpleName().equals("LiveMediaPlayerActivity") && !LiveFloatWindow.isShowing()) {
                continue;
            }
            return true;
        }
        return false;
    }

    private boolean isInputEnabledForSending() {
        UserRelationInfo info = presenter.getChatInfo();
        if (info == null) {
            return true;
        }
        Integer.parseInt(info.toUserInfo.version.replaceAll("\\.", ""));
        return true;
    }

    private void onBackPressedClick(View view) {
        // The host's back listener takes priority; without one the activity handles back itself.
        BackListener listener = this.backListener;
        if (listener == null) {
            getActivity().onBackPressed();
        } else {
            listener.onBack();
        }
    }

    /**
     * Runs 50ms after each text change. Empty text hides the GIF list, except right after entering
     * search mode, and fades out the send button. Non-empty text shows the send button when it is
     * hidden and the bar is not in search mode, and hides the GIF list until the slower search
     * stream shows new results.
     */
    private void onInputTextChanged(CharSequence sequence) throws Exception {
        if (sequence.length() == 0) {
            if (inputModeToggle.isSelected()) {
                if (isKeywordSearch) {
                    isKeywordSearch = false;
                } else {
                    gifList.setVisibility(View.GONE);
                }
            } else {
                gifList.setVisibility(View.GONE);
            }
            hideTipIfEmpty();
        } else {
            // 文本输入非空，展示发送按钮
            if (tipText.getVisibility() == View.GONE && !inputModeToggle.isSelected()) {
                showTipAnimation();
            }
            gifList.setVisibility(View.GONE);
        }
    }

    private void onImageSent(boolean isNeedInsert, String url, View view) {
        // Confirm callback of the image pay dialog; it carries the URL and insert flag through to
        // sendMessage.
        sendMessage(isNeedInsert, url);
    }

    private void onSendTextClick(View view) {
        // Empty or whitespace-only input only toasts. Otherwise the trimmed text is sent, the
        // input is cleared and the message counts as the first message for the peer.
        if (TextUtils.isEmpty(getInputText())) {
            AppUtils.showToastRes(R.string.message_empty);
            return;
        }
        presenter.sendText(getInputText(), true);
        clearInput();
        sendAutoGreetIfNeeded();
    }

    /**
     * Applies a remark change from RxBus. An existing database record is updated; if the user is
     * missing but is the current peer, the in-memory peer is stored with the remark. The title
     * changes only when the event is about this chat's peer.
     */
    private void onRemarkChanged(UserNameEvent event) throws Exception {
        IMUserInfoDao dao = AppDatabase.getInstance().getVoiceDao();
        IMUserInfo info = dao.findByUid(event.getUserId());
        if (info == null) {
            IMUserInfo user = otherUser;
            if (user != null && TextUtils.equals(user.uid, event.getUserId())) {
                user.remark = event.getRemark();
                dao.insert(otherUser);
            }
        } else {
            info.remark = event.getRemark();
            dao.update(info);
        }
        if (TextUtils.equals(toUid, event.getUserId())) {
            setRemark(event.getRemark());
        }
    }

    private void openPermissionSettings(View view) {
        // Opens the app's system permission settings with request code 0; onActivityResult only
        // calls super, so the result is not handled here.
        AndPermission.with(mActivity).runtime().setting().start(0);
    }

    /**
     * Rationale step of the audio-call request: instead of asking directly it shows the settings
     * tip.
     */
    private void onRecordPermissionDenied(Context context, List list, RequestExecutor executor) {
        showPermissionTip(AppUtils.getFormattedString(R.string.record_permission_tip));
    }

    private void onMoreClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        openAlbum();
    }

    /**
     * Call type 1 is the one the audio sheet row leads to. On API 23 and above the granted
     * callback is trusted. On 22 and below, where runtime permissions do not exist, the call
     * starts only if PermissionUtils reports record permission.
     */
    private void onCallPermissionGranted(List list) {
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, otherUser.uid, 1);
        } else if (PermissionUtils.hasRecordPermission()) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, otherUser.uid, 1);
        }
    }

    /**
     * Opens the peer's profile when the avatar in the intimacy header is tapped; otherUser must be
     * set.
     */
    private void openOtherInfo(View view) {
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", otherUser.uid)
                .navigation();
    }

    private static Unit onReportTipState(View view, Integer state) {
        // State 0 schedules hiding the tip after 5 seconds; state 1 stores the current time so
        // showTipAnimated skips the tip for the rest of the day.
        if (state.intValue() == 0) {
            view.postDelayed(() -> view.setVisibility(View.GONE), 5000L);
        } else if (1 == state.intValue()) {
            MmkvHelper.INSTANCE.getMmkvById(UserInfoConfig.getInstance().id + "part_conversation_sp")
                    .putLong("showReportToast", System.currentTimeMillis());
        }
        return null;
    }

    /**
     * For each voice play event, emits the adapter index of every voice message whose companion
     * has the same mid. The filter also swaps in the event's companion and writes the content
     * back, so notifyItemChanged redraws that row with the new play state. Each companion is
     * assumed to be non-null here.
     */
    private ObservableSource<Integer> buildVoiceMsgObservable2(OnIMVoiceMsgPlayEvent event) throws Exception {
        Log.d("TAG", "setEventsListener() called " + event.getCmp());
        List<?> datas = messageAdapter.getItems();
        return Observable.fromIterable(datas).filter(item -> MessageTypeChecks.isAudioCustomerMessage(item)
                || MessageTypeChecks.isAutoGreetWithAudio(item)).filter(item -> {
            MessageContent msgContent = ImMessageUtils.toMessageContent(item);
            boolean isAudioMessage = MessageTypeChecks.isAudioCustomerMessage(item);
            boolean isEquals = true;
            if (isAudioMessage) {
                GiftMsgInfo msgInfo = ((CustomerMessage) msgContent).getExtra().msgInfo;
                if (msgInfo.voiceMsgCmp.getMid() != event.getCmp().getMid()) {
                    isEquals = false;
                }
                if (isEquals) {
                    msgInfo.voiceMsgCmp = event.getCmp();
                    ImMessageUtils.setCustomData(item, msgContent);
                }
                return isEquals;
            }
            GiftMsgInfo msgInfo = ((CustomAutoGreetMessage) msgContent).getExtra().msgInfo;
            if (msgInfo.voiceMsgCmp.getMid() != event.getCmp().getMid()) {
                isEquals = false;
            }
            if (isEquals) {
                msgInfo.voiceMsgCmp = event.getCmp();
                ImMessageUtils.setCustomData(item, msgContent);
            }
            return isEquals;
        }).map(item -> datas.indexOf(item));
    }

    private void sendQuickReply(String text) {
        // Quick-reply sheet callback; unlike the other send paths it does not run
        // sendAutoGreetIfNeeded.
        presenter.sendText(text, true);
    }

    private void onCallDenied(List list) {
        showPermissionTip(AppUtils.getFormattedString(R.string.record_permission_tip));
    }

    private void onGiftClick(View view) {
        // Handler of btn_more_info: after the double-tap check and only with a known peer, it
        // opens the more-info sheet.
        if (!AppUtils.isFastDoubleClick() && otherUser != null) {
            showUserMoreInfo();
        }
    }

    private void markVoiceRead(Integer position) throws Exception {
        // Only the newest message is marked read this way; other positions just get the redraw
        // from the subscriber.
        if (position.intValue() == messageAdapter.getItemCount() - 1) {
            MessageContent content = ImMessageUtils.toMessageContent(messageAdapter.getItems().get(position));
            IMVoiceMsgCompanion voiceMsgCmp = content instanceof CustomerMessage
                    ? ((CustomerMessage) content).getExtra().msgInfo.voiceMsgCmp
                    : ((CustomAutoGreetMessage) content).getExtra().msgInfo.voiceMsgCmp;
            EventBus.getDefault().post(new OnIMVoiceMsgReadEvent(voiceMsgCmp));
        }
    }

    private void onQuickReplyDismissed(DialogInterface dialogInterface) {
        switchPanelState(2, false, quickReplyButton);
    }

    private void requestRecordPermission(int which) {
        // During a call it only toasts. Otherwise it requests RECORD_AUDIO with a settings-tip
        // rationale, starts the audio call when granted and shows the tip again when denied.
        if (ChatCallManger.getInstance().isCalling()) {
            AppUtils.showToastRes(app.call.audio.R.string.in_call_tip);
        } else {
            AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO")
                    .rationale((context, list, executor) -> onRecordPermissionDenied(context, list, executor))
                    .onGranted(list -> onCallPermissionGranted(list)).onDenied(list -> onCallDenied(list))
                    .h("\u9700\u8981\u83b7\u53d6\u60a8\u7684\u5f55\u97f3\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u8bed\u97f3\u901a\u8bdd\u529f\u80fd")
                    .start();
        }
    }

    private void onIntimacyClick(View view) {
        showIntimacyDialog();
    }

    private void onGreetClick(View view) {
        // Allows one greet per peer: the greet count in UserPrefs and the database record's
        // greetCount must add up to 0. Example: 0 in prefs and 1 in the database gives a total of
        // 1, so only a toast shows and nothing is sent.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (otherUser == null) {
            return;
        }
        int buttonGreetCount = UserPrefs.getInstance().getGreetCount(otherUser.uid);
        IMUserInfo info = AppDatabase.getInstance().getVoiceDao().findByUid(otherUser.uid);
        if (buttonGreetCount + (info != null ? info.greetCount : 0L) > 0L) {
            AppUtils.showTextToast("\u4e00\u540d\u7528\u6237\u53ea\u80fd\u53d1\u4e00\u6b21\u54e6");
            return;
        }
        presenter.sendGreet();
    }

    private void requestCallPermissionDenied(Context context, List list, RequestExecutor executor) {
        showPermissionTip(AppUtils.getFormattedString(R.string.camera_permission_tip));
    }

    private void onIntimacyEntryClick(View view) {
        showIntimacyDialog();
    }

    /**
     * Packs the peer, the right-icon flag, an optional invite and the entry flag into arguments,
     * which initArguments reads back under the same keys.
     */
    public static RongConversationFragment newInstance(IMUserInfo otherUser, boolean isShowRightIcon,
            CustomerMessage inviteMessage, boolean isIncomeFromNext) {
        RongConversationFragment fragment = new RongConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_OTHER_USER_INFO, otherUser);
        args.putBoolean(EXTRA_IS_SHOW_RIGHT_ICON, isShowRightIcon);
        args.putParcelable(EXTRA_INVITE, inviteMessage);
        args.putBoolean(EXTRA_INCOME_FROM, isIncomeFromNext);
        fragment.setArguments(args);
        return fragment;
    }

    private void onReportClick(View view) {
        // Opens the report page for this user, naming them by remark when set and otherwise by
        // nickname.
        if (!AppUtils.isFastDoubleClick() && otherUser != null) {
            ARouter.getInstance().build("/chat/ReportActivity")
                    .withString("report_type", Constants.COMMON_REPORT_TYPE_USER).withString("report_id", otherUser.uid)
                    .withString("report_uname", TextUtils.isEmpty(otherUser.remark) ? otherUser.nickname : otherUser.remark)
                    .withBoolean("is_from_other_info", true).navigation();
        }
    }

    private void requestVideoPermissionGranted(List list) {
        // Call type 0 matches the video row. On API 22 and below both record and camera permission
        // must be reported held before the call starts.
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, otherUser.uid, 0);
        } else if (PermissionUtils.hasRecordPermission() && PermissionUtils.hasCameraPermission()) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, otherUser.uid, 0);
        }
    }

    private void onGiftPanelClick(View view) {
        // Handler of the gift icon in the input bar.
        openGiftPanel();
    }

    private void sendGifModel(ImageInfo2 gifModel) {
        // Sends a picked GIF, clears the input (which also closes the GIF list through
        // onInputTextChanged), and counts it as a first message.
        presenter.sendGif(gifModel);
        inputEditText.setText("");
        sendAutoGreetIfNeeded();
    }

    private void onTitleClick(View view) {
        // Opens the remark dialog for private chats with a known peer only; the result comes back
        // through the UserNameEvent subscription.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (otherUser == null) {
            return;
        }
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            return;
        }
        UserRemarkDialog dialog = new UserRemarkDialog(requireContext());
        IMUserInfo info = otherUser;
        dialog.showDialog(info.uid, info.nickname);
    }

    /**
     * Central panel-state step. Type 1 (extra panel) hides the keyboard when showing, type 2 is
     * the quick-reply sheet, type 3 is the keyboard itself. ImmersionBar's keyboard handling is
     * off while a type 1 or 2 panel shows and always on for type 3. The listener is notified, and
     * any open state scrolls to the last message.
     */
    private void switchPanelState(int type, boolean show, View view) {
        if (1 == type && show) {
            KeyboardUtils.hideSoftInput(inputEditText);
        }
        if (3 != type) {
            setKeyboardEnable(!show);
        } else {
            setKeyboardEnable(true);
        }
        PanelChangeListener listener = this.panelChangeListener;
        if (listener != null) {
            listener.onPanelChanged(type, show, view);
        }
        if (show && messageAdapter.getItemCount() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void onVideoPermissionDenied(List list) {
        showPermissionTip(AppUtils.getFormattedString(R.string.camera_permission_tip));
    }

    private void onVoiceToggleClick(View view) {
        // The GIF-search toggle only enters search mode when it is not already selected, and
        // deselects switchPanel2 so exitSearchMode can later restore the text bar.
        if (!inputModeToggle.isSelected()) {
            switchPanel2.setSelected(false);
            enterSearchMode();
        }
    }

    private void updateTopBarVisibility() {
        // The video-call icon shows only outside check mode for systemType 2.
        if (!AppConfig.getInstance().isCheckMode() && systemType == 2) {
            videoCallIcon.setVisibility(View.VISIBLE);
        } else {
            videoCallIcon.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().isCheckMode()) {
            publishButton.setVisibility(View.GONE);
        } else {
            publishButton.setVisibility(View.GONE);
        }
        // publishButton ends up GONE on both branches above, so the emoji button hides exactly
        // when the card-message button is also gone.
        if (publishButton.getVisibility() == View.GONE && publishButton2.getVisibility() == View.GONE) {
            emojiButton.setVisibility(View.GONE);
        }
    }

    private void loadMoreMessages() {
        // Pull-to-refresh loads older history, recording the count first so showMessages can keep
        // the user's place.
        lastItemCount = messageAdapter.getItemCount();
        presenter.loadMessages(false);
    }

    /**
     * Handles ClickEventBus messages until destroy: "audio" and "video" start the matching call
     * flow. A voice message click builds the play list from the clicked message onward and queues
     * missing downloads. "videoDatingList" finishes the activity outside check mode.
     */
    private void subscribeClickEvents() {
        ClickEventBus.getInstance().observe()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY))).subscribe(new EmptyObserver<ClickMessage>() {
            @Override
            public void onNext(ClickMessage clickMessage) {
                if ("audio".equals(clickMessage.jumpType)) {
                    RongConversationFragment.this.startAudioCall();
                } else if ("video".equals(clickMessage.jumpType)) {
                    RongConversationFragment.this.startVideoCall();
                } else {
                    // 点击语音消息
                    GiftMsgInfo msgInfo = clickMessage.voiceMsgCompanion;
                    if (msgInfo != null) {
                        IMVoiceMsgCompanion voiceMsgCmp = msgInfo.voiceMsgCmp;
                        if (voiceMsgCmp != null) {
                            DebugLog.info("mmm", voiceMsgCmp.toString());
                            List<?> list = RongConversationFragment.this.messageAdapter.getItems();
                            // clickMessage.pos must be a valid index into the current adapter
                            // list.
                            Object clickedItem = list.get(clickMessage.pos);
                            if (clickMessage.pos == RongConversationFragment.this.messageAdapter.getItemCount() - 1) {
                                Log.d("TAG", "onNext() called with: clickMessage = [" + clickMessage + "]");
                                EventBus.getDefault().post(new OnIMVoiceMsgReadEvent(voiceMsgCmp));
                            }
                            // Play list: audio messages from the clicked position onward, no older
                            // than the clicked one, keeping the clicked companion plus any unread
                            // ones. Example: positions 3 to 6 with 3 clicked and read, 4 unread, 5
                            // read, 6 unread gives a list of 3, 4 and 6.
                            Single valid = Observable.fromIterable(list.subList(clickMessage.pos, list.size()))
                                    .filter(item -> MessageTypeChecks.isAudioCustomerMessage(item)
                                            && ImMessageUtils.getMessageTimestamp(item) >= ImMessageUtils.getMessageTimestamp(clickedItem))
                                    .map(item -> ((CustomerMessage) ImMessageUtils.toMessageContent(item)).getExtra().msgInfo.voiceMsgCmp)
                                    .filter(companion -> companion == voiceMsgCmp || companion.getRead() == 0).toList();
                            LifecycleOwner owner = RongConversationFragment.this.getLifecycleOwner();
                            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
                            ((SingleSubscribeProxy) valid.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner,
                                    event))))
                                    .subscribe((Consumer<List>) cmps -> IMVoiceMsgPlayer.Companion.getInstance()
                                    .reset(cmps));
                            ((SingleSubscribeProxy) Observable.fromIterable(list.subList(clickMessage.pos, list.size()))
                                    .filter(item -> MessageTypeChecks.isAudioCustomerMessage(item)
                                            && ImMessageUtils.getMessageTimestamp(item) >= ImMessageUtils.getMessageTimestamp(clickedItem))
                                    .map(item -> ((CustomerMessage) ImMessageUtils.toMessageContent(item)).getExtra().msgInfo.voiceMsgCmp)
                                    .filter(companion -> companion == voiceMsgCmp || companion.getRead() == 0)
                                    .filter(companion -> TextUtils.isEmpty(companion.getPath())).toList()
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                                    RongConversationFragment.this.getLifecycleOwner(), event))))
                                    .subscribe((Consumer<List>) needDownload -> IMVoiceMsgDownloader.INSTANCE
                                    .addToListeningQueue(needDownload, false));
                            return;
                        }
                    }
                    if ("videoDatingList".equals(clickMessage.jumpType)) {
                        Activity activity = RongConversationFragment.this.getActivity();
                        if (activity != null && !activity.isFinishing() && !AppConfig.getInstance().isCheckMode()) {
                            activity.finish();
                        }
                    }
                }
            }
        });
    }

    private void requestVideoPermission(int which) {
        // The click is recorded as an operation event before the in-call check, so it is counted
        // even when the call is refused.
        OperationHelper.build().onEvent("MessageVideoChatClick");
        if (ChatCallManger.getInstance().isCalling()) {
            AppUtils.showToastRes(app.call.audio.R.string.in_call_tip);
        } else {
            // Video calls need both RECORD_AUDIO and CAMERA; the rationale and denial both show
            // the camera settings tip.
            AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                    .rationale((context, list, executor) -> requestCallPermissionDenied(context, list, executor))
                    .onGranted(list -> requestVideoPermissionGranted(list)).onDenied(list -> onVideoPermissionDenied(list))
                    .h("\u9700\u8981\u83b7\u53d6\u60a8\u7684\u5f55\u97f3\u548c\u76f8\u673a\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u89c6\u9891\u804a\u5929\u529f\u80fd")
                    .start();
        }
    }

    private void onExtraClick(View view) {
        // Handler of the extra button; it opens the extra panel.
        setInputPanelVisible(true);
    }

    private void requestAudioPermission(boolean showToast) {
        // The same request serves the record toggle; the showToast flag passes to both outcomes so
        // toasts can be suppressed.
        AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO").onGranted(list -> onAudioGranted(showToast, list))
                .onDenied(list -> onAudioDenied(showToast, list))
                .h("\u9700\u8981\u83b7\u53d6\u60a8\u7684\u5f55\u97f3\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u5f55\u97f3\u529f\u80fd")
                .start();
    }

    private void notifyAdapterChanged() {
        // Skipped when the fragment is not added or is detached, because this runs from a post
        // that can fire after the view is gone.
        if (isAdded() && !isDetached()) {
            RecyclerView.Adapter adapter = this.messageAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadConversation() {
        // Fetches the C2C conversation by the "c2c_" prefix plus the peer uid. On success it
        // stores the conversation, tells the presenter whether unread messages exist, and restores
        // any draft with emoji parsing and the cursor placed at the draft's length. Errors are
        // ignored, so the conversation stays null.
        ChatRoomManager.Companion.getInstance().getConversation(String.format("c2c_%s", toUid),
                new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation timConversation) {
                if (timConversation != null) {
                    RongConversationFragment.this.conversation = timConversation;
                    RongConversationFragment.this.presenter
                            .setHasUnread(RongConversationFragment.this.conversation.getUnreadCount() > 0);
                    String draftText = timConversation.getDraftText();
                    if (!TextUtils.isEmpty(draftText)) {
                        RongConversationFragment.this.inputEditText.setText(EmojiParser.parse(draftText));
                        RongConversationFragment.this.inputEditText.setSelection(draftText.length());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {}
        });
    }

    private void hideTip() {
        tipText.setVisibility(View.GONE);
    }

    private void onRecordToggle(View view) {
        // Blocked while in a voice room. In text mode ("1") it asks for audio permission, which
        // leads to the recording switch; in record mode it returns to text with the keyboard.
        if (TRTCVoiceManager.instance.rejectIfInRoom()) {
            return;
        }
        if (inputMode.equals("1")) {
            requestAudioPermission(true);
        } else {
            setSearchPanelVisible(true);
        }
    }

    /**
     * The first message to this peer (isSend 0) is marked on the presenter and announced with
     * MessageSentEvent, whose handler hides quick replies and sets isSend to 1 so this runs only
     * once. otherUser must be set.
     */
    private void sendAutoGreetIfNeeded() {
        IMUserInfo user = otherUser;
        if (user.isSend == 0) {
            presenter.markSent(user.uid);
            EventBus.getDefault().post(new MessageSentEvent());
        }
    }

    private void fadeOutTip(View tip) {
        // Reverse of showTipAnimation: the send button fades out and shrinks from 64dp to 0 over
        // 170ms, then becomes GONE.
        com.github.florent37.viewanimator.ViewAnimator.animate(tip).alpha(0.0F).width(AppUtils.dpToPx(64), 0.0F).duration(170L).onStop(() -> hideTip()).start();
    }

    /**
     * Status callback of the hold-to-record button. During a call it only toasts on status 1.
     * Otherwise the wave view mirrors the status: 1 stops playback and starts recording, 4 stops
     * recording (the result arrives via onVoiceRecorded), 5 cancels, and other values only update
     * the wave view.
     */
    private Unit onVoiceStatusChanged(Integer status) {
        if (ChatCallManger.getInstance().isCalling()) {
            if (status.intValue() == 1) {
                AppUtils.showTextToast("\u901a\u8bdd\u4e2d\uff0c\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd");
            }
            return Unit.INSTANCE;
        }
        Log.d("TAG", "setEventsListener() called status: " + status);
        voiceWaveView.setStatus(status);
        int intValue = status;
        if (intValue != 1) {
            if (intValue != 4) {
                if (intValue == 5) {
                    voiceMsgViewModel.cancelRecord();
                }
            } else {
                voiceMsgViewModel.stopRecord();
            }
        } else {
            recordButton.setText("\u677e\u5f00 \u53d6\u6d88");
            IMVoiceMsgPlayer.Companion.getInstance().stop();
            voiceMsgViewModel.startRecord();
            scrollToBottom();
        }
        return Unit.INSTANCE;
    }

    private void publishModelToBus() {
        // Skipped while the conversation is not loaded. Intimacy and status are added only once
        // chat info exists, and its toUserInfo is then assumed to be non-null.
        if (conversation != null) {
            RongModel model = new RongModel(conversation, otherUser);
            UserRelationInfo info = chatInfo;
            if (info != null) {
                model.userStatus = info.toUserInfo.status;
                model.userInfo.intimacy = intimacyEntity.getIntimacy();
                model.intimacyLevel = intimacyEntity.getLevel();
            }
            EventBus.getDefault().post(new RongModelHolder(model));
        }
    }

    /**
     * Replays gift effects stored for this peer and then deletes them, so the same effects do not
     * play again on the next open.
     */
    private void playHistoryGifts(List list) throws Exception {
        for (GiftEffectBean giftModel : (List<GiftEffectBean>) list) {
            RongConversationGiftPlayViewModel model = this.giftPlayViewModel;
            model.sendGift(model.buildFromDbGift(giftModel));
        }
        deleteGiftMessages();
    }

    private void onVoiceRecorded(RecordedVoice voice) {
        // Recordings shorter than 1 unit of RecordedVoice's duration show a toast and have their
        // file deleted; longer ones go to the presenter with the file's absolute path.
        if (voice.getDuration() < 1L) {
            AppUtils.showTextToast("\u8bf4\u8bdd\u65f6\u95f4\u592a\u77ed");
            if (voice.getFile() != null && voice.getFile().exists()) {
                voice.getFile().delete();
            }
            return;
        }
        presenter.sendVoice(voice.getDuration(), voice.getFile().getAbsolutePath());
    }

    /**
     * Shows the call confirm dialog with the nickname in front of the content. While the nickname
     * is empty it retries every 500ms with no limit, so it waits for user info to arrive.
     * otherUser must be non-null.
     */
    private void showCallDialog(final String content, final int callType) {
        if (!TextUtils.isEmpty(otherUser.nickname)) {
            String message = otherUser.nickname + content;
            (callConfirmDialog = new CommonDialog.Builder(mActivity).setTitle(R.string.call_dialog_title).setMessage(message)
                    .setPositiveTextRes(R.string.call_dialog_confirm).setOnPositiveClickListener(view -> onCallTypeSelected(callType, view))
                    .setNegativeTextRes(R.string.call_dialog_cancel).build()).showIn((FragmentActivity) mActivity);
            callConfirmDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        } else {
            mRootView.postDelayed(() -> retryShowCallDialog(content, callType), 500L);
        }
    }

    private void startAudioCall() {
        // Same gates as the video flow except the same-sex check, then a sheet with only the audio
        // row.
        if (TRTCVoiceManager.instance.rejectIfInRoom()) {
            return;
        }
        if (presenter.getChatInfo() == null) {
            return;
        }
        if (presenter.getChatInfo().canCall) {
            if (presenter.getChatInfo().toUserInfo == null) {
                return;
            }
            if (otherUser == null) {
                return;
            }
            ActionSheetDialog callMenu = new ActionSheetDialog(mActivity).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            addAudioCallItem(callMenu);
            callMenu.show();
            return;
        }
        AppUtils.showTextToast(presenter.getChatInfo().callDisabledTip);
    }

    /**
     * Runs on each download-finished event. It finds the first voice message whose companion mid
     * matches, copies the path and duration, writes the content back and redraws that row; other
     * items are left alone.
     */
    private void onVoiceDownloaded(OnIMVoiceMsgDownloadedEvent event) throws Exception {
        List<?> datas = messageAdapter.getItems();
        int i = 0;
        while (i < datas.size()) {
            Object item = datas.get(i);
            boolean isAudioMessage = MessageTypeChecks.isAudioCustomerMessage(item);
            IMVoiceMsgCompanion voiceMsgCmp = null;
            MessageContent msgContent;
            if (isAudioMessage) {
                msgContent = ImMessageUtils.toMessageContent(item);
                voiceMsgCmp = ((CustomerMessage) msgContent).getExtra().msgInfo.voiceMsgCmp;
            } else if (MessageTypeChecks.isAutoGreetWithAudio(item)) {
                msgContent = ImMessageUtils.toMessageContent(item);
                voiceMsgCmp = ((CustomAutoGreetMessage) msgContent).getExtra().msgInfo.voiceMsgCmp;
            } else {
                msgContent = null;
            }
            if (voiceMsgCmp == null || voiceMsgCmp.getMid() != event.getCmp().getMid()) {
                i++;
                continue;
            }
            Log.d("TAG", "setEventsListener() called \u4e0b\u8f7d\u5b8c\u6210  \u7ed1\u5b9a\u6210\u529f");
            voiceMsgCmp.setPath(event.getCmp().getPath());
            voiceMsgCmp.setDuration(event.getCmp().getDuration());
            ImMessageUtils.setCustomData(item, msgContent);
            messageAdapter.notifyItemChanged(i);
            break;
        }
    }

    private void showAutoGreetDialog2(AutoGreetContentBean softAutoGreet, View view) {
        // Positive button of the auto-greet confirm: with a voice URL the greet is sent as voice,
        // otherwise the presenter removes that greet.
        Log.d("TAG", "showAutoGreetDialog() called with: bean = [" + softAutoGreet + "]");
        if (softAutoGreet.getVoice() != null && !TextUtils.isEmpty(softAutoGreet.getVoice().getUrl())) {
            presenter.sendVoiceGreet(softAutoGreet);
        } else {
            presenter.removeAutoGreet(softAutoGreet);
        }
    }

    private void showCallOptions() {
        // Same gates as the single-type flows, but the sheet offers video then audio; a row is
        // left out when the peer has neither auth nor price for it.
        if (TRTCVoiceManager.instance.rejectIfInRoom()) {
            return;
        }
        if (presenter.getChatInfo() == null) {
            return;
        }
        if (presenter.getChatInfo().canCall) {
            if (presenter.getChatInfo().toUserInfo == null) {
                return;
            }
            if (otherUser == null) {
                return;
            }
            if (TextUtils.equals(presenter.getChatInfo().toUserInfo.sex, "" + UserInfoConfig.getInstance().sex)) {
                AppUtils.showToastRes(R.string.same_sex_call_tip);
                return;
            }
            ActionSheetDialog callMenu = new ActionSheetDialog(mActivity).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            addVideoCallItem(callMenu);
            addAudioCallItem(callMenu);
            callMenu.show();
            return;
        }
        AppUtils.showTextToast(presenter.getChatInfo().callDisabledTip);
    }

    /**
     * Touch listener on the message list. The first move of more than 50px from the down point,
     * and every lift, close the keyboard, panels, GIF results and search mode. Returning false
     * lets the list keep scrolling.
     */
    private boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
            isTouchMoved = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getY() - touchDownY) > 50.0F && !isTouchMoved) {
                KeyboardUtils.hideSoftInput(inputEditText);
                PanelUtils.hidePanelAndKeyboard(switchPanel);
                isTouchMoved = true;
                gifList.setVisibility(View.GONE);
                setInputPanelVisible(false);
                if (inputModeToggle.isSelected()) {
                    exitSearchMode();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtils.hideSoftInput(inputEditText);
            PanelUtils.hidePanelAndKeyboard(switchPanel);
            gifList.setVisibility(View.GONE);
            setInputPanelVisible(false);
            if (inputModeToggle.isSelected()) {
                exitSearchMode();
            }
        }
        return false;
    }

    private void openAlbum() {
        // Picks images through AlbumPicker; the result goes to onAlbumResult.
        AlbumPicker.pickImages(getActivity(), result -> onAlbumResult(result));
    }

    @Override
    public void showImagePayDialog(String url, boolean isNeedInsert) {
        // Needs a BaseMFragmentActivity host; confirming pay sends through sendMessage with the
        // same URL and insert flag.
        Activity activity = mActivity;
        if (activity instanceof BaseMFragmentActivity) {
            chatPayDialog.showImagePay((BaseMFragmentActivity) activity, view -> onImageSent(isNeedInsert, url, view));
        }
    }

    @Override
    public void updateCoinBalance(String balance) {
        // Pushes the latest coin balance to the gift sheet when it exists.
        GiftBottomSheetFragment sheet = this.chatGiftSheet;
        if (sheet != null) {
            sheet.setBalance(balance);
        }
    }

    @Override
    public void showMessageTip(String msg) {
        CommonDialogs.showTipDialog(mActivity, msg);
    }

    @Override
    public void onGiftListLoaded() {
        // Marks the list as fresh for the next openGiftPanel. When the activity was started with
        // the show-gift-panel extra and systemType is 2, the panel opens 200ms later.
        pendingGiftPanel = true;
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null && extras.getBoolean("extra_is_show_gift_panel", false) && systemType == 2) {
            RongConversationFragment fragment = this;
            mRootView.postDelayed(() -> fragment.openGiftPanel(), 200L);
        }
    }

    /**
     * Runs after the next layout pass: the send button starts transparent, becomes visible, and
     * grows from 32dp to 64dp wide while fading in over 170ms.
     */
    void showTipAnimation() {
        View tip = tipText;
        tip.post(() -> {
            tip.setAlpha(0.0F);
            tip.setVisibility(View.VISIBLE);
            com.github.florent37.viewanimator.ViewAnimator.animate(tip).alpha(1.0F).width(AppUtils.dpToPx(32), AppUtils.dpToPx(64)).duration(170L).start();
        });
    }

    @Override
    public void showActivities(List<ImageItem> activityLists) {
        activityLayout.setVisibility(View.VISIBLE);
        activityLayout.setData(activityLists);
        activityLayout.setOnItemClickListener(item -> {
            if (!TextUtils.isEmpty(item.url) && !AppUtils.isFastDoubleClick()) {
                ARouter.getInstance().build("/chat/UrlActivity").withString("extra_url", item.url)
                        .navigation();
            }
        });
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition == parent.getAdapter().getItemCount() - 1) {
                    RongConversationFragment.this.bottomOffset = AppUtils.dpToPx(75);
                    outRect.bottom = RongConversationFragment.this.bottomOffset;
                } else if (childLayoutPosition == 0) {
                    outRect.top = AppUtils.dpToPx(26);
                }
            }
        });
        messageAdapter.notifyDataSetChanged();
        mRootView.post(() -> scrollToBottomAction());
    }

    @Override
    public void setIntimacy(int intimacy) {
        // Updates the in-memory peer only; hasIntimacy reads this value.
        IMUserInfo info = otherUser;
        if (info != null) {
            info.intimacy = intimacy;
        }
    }

    @Override
    public void onGiftMessageReceived(MessageContent message, String targetId) {
        if (message != null && !TextUtils.isEmpty(targetId)) {
            Logger.d("\u6536\u5230\u65b0\u4f1a\u8bdd\u4e86" + targetId);
            if (TextUtils.isEmpty(toUid)) {
                return;
            }
            boolean isMinimized = ChatCallManger.getInstance().isMinimized();
            int index = 1;
            // The ternary turns the in-call video condition into 1 or 0, and comparing with 0
            // means effects play only when that condition is false.
            if ((!isMinimized && ChatCallManger.getInstance().isCalling() && ChatCallManger.getInstance().isVideoMode()
                    && targetId.equals(ChatCallManger.getInstance().getOtherUid()) ? 1 : 0) == 0) {
                CustomerMessage customerMessage = (CustomerMessage) message;
                if (customerMessage.getExtra() != null && customerMessage.getUser() != null) {
                    RongConversationGiftPlayViewModel model = this.giftPlayViewModel;
                    model.sendGift(model.buildGiftPlayData(customerMessage.getExtra().gift, customerMessage.getUser()));
                    List<String> androidEmperorEffect = customerMessage.getExtra().gift.androidEmperorEffect;
                    if (androidEmperorEffect != null && !androidEmperorEffect.isEmpty()) {
                        for (String effect : androidEmperorEffect) {
                            RongConversationGiftPlayViewModel effectModel = this.giftPlayViewModel;
                            effectModel.sendGift(effectModel.buildGiftPlayDataWithEffect(customerMessage.getExtra().gift,
                                    customerMessage.getUser(), effect, index));
                            index++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showNextUnreadEntry() {
        if (!showingNextTip) {
            MmkvHelper helper = MmkvHelper.INSTANCE;
            if (helper.getBoolean("has_show_whole_next_msg_" + UserInfoConfig.getInstance().id)) {
                wholeNextMsgIcon.setImageResource(R.drawable.ic_next_unread);
            } else {
                showingNextTip = true;
                helper.putValue("has_show_whole_next_msg_" + UserInfoConfig.getInstance().id, Boolean.TRUE);
                // 10 秒后恢复提示图标
                wholeNextMsgIcon.postDelayed(() -> resetNextMsgTip(), 10000L);
            }
        }
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            wholeNextMsgIcon.setVisibility(View.GONE);
            bottomActionText.setText(getString(R.string.close));
        } else {
            wholeNextMsgIcon.setVisibility(View.VISIBLE);
            if (isIncomeFromNext) {
                bottomActionText.setText("\u67e5\u770b\u4e0b\u4e00\u4e2a\u672a\u8bfb");
            }
        }
        wholeNextMsgIcon.setOnClickListener(view -> onUnreadClick(view));
    }

    @Override
    public void finishRefresh() {
        // Posted so the refresh indicator is changed on the layout's own queue, after any pending
        // layout.
        refreshLayout.post(() -> stopRefresh());
    }

    /**
     * Deletes stored gift effects for this peer on the IO scheduler; it runs after history
     * playback and again in onDestroy.
     */
    public void deleteGiftMessages() {
        if (!TextUtils.isEmpty(toUid)) {
            Logger.e("\u5220\u9664\u793c\u7269\u6d88\u606f" + toUid);
            ((CompletableSubscribeProxy) AppDatabase.getInstance().getGiftEffectDao().deleteByTargetId(toUid).subscribeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))).subscribe();
        }
    }

    public void setRemark(String title) {
        // Uses UserNameHelper to choose the display name from the uid and the given title (which
        // may be null), then stores it as the peer's remark and title.
        IMUserInfo info = otherUser;
        if (info == null) {
            return;
        }
        String displayName = UserNameHelper.resolveDisplayName(info.uid, null, title);
        otherUser.remark = displayName;
        titleView.setText(displayName);
    }

    @Override
    public void onMarkRead(boolean success) {
        // 失败后重试，最多 5 次
        if (!success && retryCount < 5) {
            Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(loop -> checkUnreadState(loop), throwable -> throwable.printStackTrace());
        }
    }

    @Override
    public void showAlertDialog(String msg) {
        CommonDialogs.showAlertDialog(requireContext(), msg);
    }

    @Override
    public void startRefreshing() {
        refreshLayout.post(() -> startRefresh());
    }

    @Override
    public void scrollToBottom() {
        messageList.scrollToPosition(presenter.getMessages().size() - 1);
        if (maxOffsetY <= 0) {
            maxOffsetY = messageList.computeVerticalScrollRange();
            DebugLog.verbose("RongConversationFragment", "mMaxOffsetY:" + maxOffsetY);
        }
    }

    @Override
    public void setInputVisible(boolean isShow) {
        ViewGroup group = bottomContainer;
        // 0 is View.VISIBLE, so the gift icon follows isShow, but only when showGiftIcon allows it
        // and outside check mode.
        int visible = 0;
        group.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sendGreetView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (showGiftIcon) {
            giftIcon.setVisibility(!isShow ? View.GONE : visible);
        }
    }

    @Override
    @SuppressLint("AutoDispose")
    public void showEmoticons(List<ImageInfo2> gifModels, String keyword) {
        // Results arriving while paused are dropped. Non-empty results are also dropped when the
        // bar is in normal mode with empty input, or when they belong to a keyword other than the
        // current text. Example: results for "ca" arriving after the user typed "cat" are ignored.
        if (!isResumed) {
            return;
        }
        if (gifModels != null && gifModels.size() != 0) {
            if (!inputModeToggle.isSelected() && TextUtils.isEmpty(inputEditText.getText().toString())) {
                return;
            }
            // 输入已变化，结果过期
            if (!TextUtils.isEmpty(keyword) && !keyword.equals(inputEditText.getText().toString())) {
                return;
            }
            gifList.setVisibility(View.VISIBLE);
            gifAdapter.setItems(gifModels);
            gifList.scrollToPosition(0);
            gifAdapter.notifyDataSetChanged();
            return;
        }
        // An empty result only toasts in search mode; typed-text suggestions that find nothing
        // stay silent.
        if (inputModeToggle.isSelected()) {
            AppUtils.showToastRes(R.string.gif_not_found);
        }
    }

    void hideTipIfEmpty() {
        // Checked again because the text may have changed between the debounced event and this
        // call; the fade is posted to the tip's queue.
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            return;
        }
        View tip = tipText;
        tip.post(() -> fadeOutTip(tip));
    }

    protected void setKeyboardEnable(boolean enable) {
        // Switches ImmersionBar's keyboard handling on or off for the host activity and reapplies
        // the bar setup.
        ImmersionBar.with(mActivity).keyboardEnable(enable).init();
    }

    @Override
    public void startVoiceCall() {
        startAudioCall();
    }

    @Override
    public IMUserInfo getTargetUserInfo() {
        return otherUser;
    }

    @Override
    public void updateIntimacyLevel(IntimacyEntity entity, boolean isHeartEffect, boolean isPlusEffect) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        intimacyLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ImageRequestBuilder builder = ImageLoader.getInstance().newBuilder();
        int placeholder = R.drawable.default_avatar;
        builder.placeholder(placeholder).error(placeholder).load(otherUser.headPic).into(mActivity, otherAvatar);
        ImageLoader.getInstance().newBuilder().placeholder(placeholder).error(placeholder)
                .load(UserInfoConfig.getInstance().headPic).into(mActivity, selfAvatar);
        int level = ExtensionsKt.clamp(entity.getLevel(), 1, 8);
        int intimacy = entity.getIntimacy();
        if (intimacy > intimacyEntity.getIntimacy()) {
            if (isPlusEffect) {
                intimacyContainer.addScore(String.valueOf(intimacy - intimacyEntity.getIntimacy()));
            }
            intimacyValue = presenter.calculateIntimacyIncrease(toUid, intimacyEntity.getIntimacy(), entity.getIntimacy());
            intimacyEntity = entity;
            intimacyText.setText(AppUtils.getFormattedString(R.string.intimacy_format, Integer.valueOf(intimacy)));
            intimacyText.setTextColor(AppUtils.getColorByName("color_intimacy_level_" + level));
        }
        if (isHeartEffect) {
            // Loads the heart animation for the clamped level from assets, for example
            // "intimacy_level_3.svga"; setLoops(0) sets the loop count to 0, and parse errors are
            // ignored.
            new SVGAParser(mActivity).decodeFromAssets("intimacy_level_" + level + ".svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    RongConversationFragment.this.heartEffectView.setImageDrawable(drawable);
                    RongConversationFragment.this.heartEffectView.setLoops(0);
                    RongConversationFragment.this.heartEffectView.startAnimation();
                    RongConversationFragment.this.heartEffectView.setVisibility(View.VISIBLE);
                    RongConversationFragment.this.heartEffectView.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int frame, double percentage) {}

                        @Override
                        public void onRepeat() {}

                        @Override
                        public void onFinished() {}

                        @Override
                        public void onPause() {}
                    });
                }

                @Override
                public void onError() {}
            });
        }
        IntimacyCardDialog dialog = intimacyCardDialog;
        if (dialog != null && dialog.isDialogShowing()) {
            showIntimacyDialog();
        }
    }

    @Override
    public void scrollToTop() {
        messageList.scrollToPosition(0);
    }

    @Override
    public void showCardPayDialog(String img) {
        Activity activity = mActivity;
        if (activity instanceof BaseMFragmentActivity) {
            // A null image becomes an empty string; confirming pay runs the image-send path with
            // an empty URL.
            chatPayDialog.showPayDialog((BaseMFragmentActivity) activity, img == null ? "" : img, view -> onImageClick(view));
        }
    }

    @Override
    public void showAutoGreetDialog(AutoGreetContentBean softAutoGreet) {
        new CommonDialog.Builder(mActivity)
                .setMessage("\u5c06\u4ece\u4f60\u8bbe\u7f6e\u7684\u62db\u547c\u6587\u6848\u4e2d\u968f\u673a\u9009\u62e9\u8fdb\u884c\u53d1\u9001\uff0c\u786e\u5b9a\u7ed9\u5bf9\u65b9\u53d1\u9001\u6d88\u606f\u5417\uff1f")
                .setPositiveTextRes(R.string.send_greet_confirm).setCancelable(false).setCanceledOnTouchOutside(false)
                .setOnPositiveClickListener(view -> showAutoGreetDialog2(softAutoGreet, view)).build().show();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public void scrollToBottomIfNeeded() {
        if (messageList.computeVerticalScrollExtent() + messageList.computeVerticalScrollOffset()
                >= messageList.computeVerticalScrollRange() - bottomOffset) {
            DebugLog.debug("RongConversationFragment", "\u5230\u5e95\u4e86  \u8fdb\u884c\u7f6e\u5e95\u64cd\u4f5c");
            scrollToBottom();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rong_conversation;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initArguments(Bundle bundle) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        otherUser = (IMUserInfo) bundle.getParcelable(EXTRA_OTHER_USER_INFO);
        inviteMessage = (CustomerMessage) bundle.getParcelable(EXTRA_INVITE);
        isShowRightIcon = bundle.getBoolean(EXTRA_IS_SHOW_RIGHT_ICON, true);
        isIncomeFromNext = bundle.getBoolean(EXTRA_INCOME_FROM, false);
        View cardButton = publishButton2;
        boolean openCardMsg = MFConfig.getInstance().openCardMsg;
        int gone = View.GONE;
        cardButton.setVisibility(openCardMsg ? View.VISIBLE : View.GONE);
        IMUserInfo info = otherUser;
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(toUid = info.uid)) {
            return;
        }
        systemType = otherUser.systemId;
        // Official and system targets get their provider's conversation type and no banner; other
        // chats show the remote banner text when one is configured, except in check mode.
        if (OfficialConversationProvider.getTargetId().equals(toUid)) {
            conversationType = OfficialConversationProvider.getTYPE();
            msgBannerText.setVisibility(View.GONE);
        } else if (SystemConversationProvider.getTargetId().equals(toUid)) {
            conversationType = SystemConversationProvider.getTYPE();
            msgBannerText.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(MFConfig.getInstance().msgBanner)) {
            msgBannerText.setVisibility(View.GONE);
        } else {
            msgBannerText.setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);
            msgBannerText.setText(MFConfig.getInstance().msgBanner);
        }
        IMUserInfo user;
        // Quick replies appear only for private non-official chats with configured texts, where
        // nothing has been sent to the peer yet.
        if (!OfficialConversationProvider.getTargetId().equals(otherUser.uid)
                && MFConfig.getInstance().quickReplyText.size() != 0 && (user = otherUser).isSend != 1
                && !presenter.hasSentMessage(user.uid)
                && conversationType == Conversation.ConversationType.PRIVATE) {
            Random random = new Random();
            ArrayList result = new ArrayList<>();
            result.add(AppUtils.getFormattedString(R.string.quick_reply_hello));
            // The list is a fixed greeting plus up to two distinct random config texts; a
            // duplicate pick repeats the draw. Example: with five configured texts the row shows
            // the greeting and two different random ones.
            for (int i = 0; i < Math.min(2, MFConfig.getInstance().quickReplyText.size()); i++) {
                int num = random.nextInt(MFConfig.getInstance().quickReplyText.size());
                String s = MFConfig.getInstance().quickReplyText.get(num);
                if (result.contains(s)) {
                    i--;
                } else {
                    result.add(s);
                }
            }
            quickReplyList.setVisibility(View.VISIBLE);
            MultiTypeAdapter quickReplyAdapter = new MultiTypeAdapter();
            quickReplyAdapter.register(String.class, new TextItemBinder(new TextItemBinder.TextClickListener() {
                @Override
                public void onTextClick(String msg) {
                    // A tapped quick reply is sent and counts as the first message, whose
                    // MessageSentEvent hides this row.
                    RongConversationFragment.this.presenter.sendTextMessage(msg, true, true);
                    RongConversationFragment.this.sendAutoGreetIfNeeded();
                }
            }));
            quickReplyAdapter.setItems(result);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
            quickReplyList.setLayoutManager(layoutManager);
            quickReplyList.setAdapter(quickReplyAdapter);
            quickReplyList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                        @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = AppUtils.dpToPx(16);
                    }
                    outRect.right = AppUtils.dpToPx(8);
                }
            });
        } else {
            quickReplyList.setVisibility(View.GONE);
        }
        currentConversationId = toUid;
        // Scoped to the activity, so the same gift-play view model instance is shared by fragments
        // of that activity.
        giftPlayViewModel = new ViewModelProvider(requireActivity()).get(RongConversationGiftPlayViewModel.class);
        // Stored gift effects for this peer are read on IO and replayed on the main thread; read
        // errors are only logged.
        AppDatabase.getInstance().getGiftEffectDao().findByTargetId(toUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> playHistoryGifts(list),
                throwable -> Logger.e("\u83b7\u53d6\u5386\u53f2\u793c\u7269\u6d88\u606f\u51fa\u9519" + throwable.getMessage()));
        // The target id must reach the presenter before the first load.
        presenter.setTargetId(toUid);
        presenter.loadMessages(true);
        voiceMsgViewModel.setTargetUid(toUid);
        setRemark(otherUser.nickname);
        sendGreetView.setVisibility(MFConfig.getInstance().showSendGreet && !AppConfig.getInstance().isCheckMode()
                ? View.VISIBLE : gone);
        // Binders need the peer's info to draw avatars and names before messages arrive.
        othersMessageBinder.setUserInfo(otherUser);
        dynamicNotifyBinder.setUserInfo(otherUser);
        sameCityBinder.setUserInfo(otherUser);
        textMessageBinder.setUserInfo(otherUser);
        loadConversation();
        updateGiftButtonVisibility();
        updateCallButtonVisibility();
        updateTopBarVisibility();
        presenter.loadChatInfo(false);
        presenter.loadActivities();
        messageList.setOnTouchListener((view, event) -> onListTouch(view, event));
        CustomerMessage message = inviteMessage;
        if (message != null) {
            presenter.sendInviteMessage(message);
        }
        new MultiTransformation<>(new CenterCrop(), new jp.wasabeef.glide.transformations.BlurTransformation(25, 1),
                new jp.wasabeef.glide.transformations.ColorFilterTransformation(855638016));
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null) {
            // After the activity is restarted with the cancel-dialog extras, the call dialog is
            // shown again 500ms later using the saved content and call type.
            String content = extras.getString(EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT, "");
            if (extras.getBoolean(EXTRA_IS_SHOW_CANCEL_DIALOG, false)) {
                mRootView.postDelayed(() -> resumeCancelDialog(content, extras), 500L);
            }
        }
    }

    @Override
    public void updateChatInfo(UserRelationInfo info, boolean isAnimation) {
        // 亲密度大于 0 时展示亲密度
        if (info.intimacy > 0 && info.intimacyLevel > 0 && !AppConfig.getInstance().isCheckMode()) {
            updateIntimacyLevel(new IntimacyEntity(info.toUserInfo.toUid, info.intimacy, info.intimacyLevel, info.nextIntimacy,
                    info.maxIntimacy), isAnimation, false);
        } else {
            intimacyLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_title_arrow, 0);
        }
    }

    @Override
    public void onGiftSent(GiftResponse response) {
        if (response != null) {
            hasGiftPermission = response.needConfirm;
        }
        if (this.giftPlayViewModel != null && response != null) {
            GiftInfo gift = response.gift;
            if (gift != null
                    && (!TextUtils.isEmpty(gift.androidEffect) || !TextUtils.isEmpty(response.gift.androidVapEffect))) {
                MsgUserInfo sendInfo = new MsgUserInfo();
                sendInfo.icon = UserInfoConfig.getInstance().headPic;
                sendInfo.name = UserInfoConfig.getInstance().nickname;
                sendInfo.id = UserInfoConfig.getInstance().id;
                RongConversationGiftPlayViewModel model = this.giftPlayViewModel;
                model.sendGift(model.buildGiftPlayData(response.gift, sendInfo));
                List<String> androidEmperorEffect = response.gift.androidEmperorEffect;
                if (androidEmperorEffect != null && !androidEmperorEffect.isEmpty()) {
                    int index = 1;
                    for (String effect : response.gift.androidEmperorEffect) {
                        RongConversationGiftPlayViewModel effectModel = this.giftPlayViewModel;
                        effectModel.sendGift(effectModel.buildGiftPlayDataWithEffect(response.gift, sendInfo, effect, index));
                        index++;
                    }
                }
            }
        }
    }

    @Override
    public void showAvatarRequiredDialog() {
        CommonDialogs.showTipDialog(mActivity, AppUtils.getFormattedString(R.string.avatar_required));
    }

    @Override
    protected void initData() {
        // The pay dialog is recreated each time this runs. The constructed presenter is not kept
        // here, so the field is filled only through setPresenter, and the voice view model is
        // scoped to this fragment.
        chatPayDialog = new ChatPayDialog();
        if (presenter == null) {
            new RongConversationPresenter(this);
            voiceMsgViewModel = new ViewModelProvider(this,
                    new ViewModelProvider.AndroidViewModelFactory((Application) BaseApp.application))
                    .get(ImVoiceMsgViewModel.class);
        }
    }

    @Override
    public void setPresenter(RongConversationPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds every view from the root layout, builds the adapters and gift fragments, and registers
     * keyboard-height callbacks that report panel type 3. switchPanel2 starts selected, so the
     * text bar is not forced back when leaving search mode until the GIF toggle deselects it.
     */
    @Override
    protected void initView() {
        titleView = (TextView) mRootView.findViewById(R.id.tv_title);
        blockStatusText = (TextView) mRootView.findViewById(R.id.tv_block_status);
        blockTipLayout = mRootView.findViewById(R.id.layout_block_status);
        sendGreetView = mRootView.findViewById(R.id.btn_send_greet);
        backIcon = (ImageView) mRootView.findViewById(R.id.iv_back);
        messageList = (RecyclerView) mRootView.findViewById(R.id.rv_messages);
        giftIcon = (ImageView) mRootView.findViewById(R.id.iv_gift);
        inputModeToggle = (ImageView) mRootView.findViewById(R.id.iv_gif_search);
        recordToggle = (ImageView) mRootView.findViewById(R.id.iv_record_toggle);
        normalInputGroup = mRootView.findViewById(R.id.layout_text_input);
        recordButton = (VoiceTextView) mRootView.findViewById(R.id.tv_voice_record);
        voiceWaveView = (VoiceView) mRootView.findViewById(R.id.voice_view);
        videoCallIcon = (ImageView) mRootView.findViewById(R.id.iv_call);
        quickReplyButton = (ImageView) mRootView.findViewById(R.id.iv_quick_reply);
        inputEditText = (EditText) mRootView.findViewById(R.id.et_input);
        tipText = (TextView) mRootView.findViewById(R.id.tv_send);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        bottomContainer = (ViewGroup) mRootView.findViewById(R.id.layout_bottom);
        emojiContainer = (ViewGroup) mRootView.findViewById(R.id.emoji_container);
        extraPanel = mRootView.findViewById(R.id.layout_extra_panel);
        switchPanel = (KPSwitchPanelLinearLayout) mRootView.findViewById(R.id.panel_root);
        gifList = (RecyclerView) mRootView.findViewById(R.id.rv_gif);
        quickReplyList = (RecyclerView) mRootView.findViewById(R.id.rv_quick_reply);
        giftEntryButton = (ImageButton) mRootView.findViewById(R.id.btn_more_info);
        lengthLimitTip = (TextView) mRootView.findViewById(R.id.tv_ten_word);
        intimacyLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_intimacy);
        otherAvatar = (ImageView) mRootView.findViewById(R.id.iv_other_avatar);
        selfAvatar = (ImageView) mRootView.findViewById(R.id.iv_self_avatar);
        intimacyText = (TextView) mRootView.findViewById(R.id.tv_intimacy);
        intimacyContainer = (IntimacyViewContainer) mRootView.findViewById(R.id.intimacy_container);
        cardEntry = mRootView.findViewById(R.id.intimacy_card);
        heartEffectView = (SVGAImageView) mRootView.findViewById(R.id.svga_heart);
        activityLayout = (ChatActivityLayout) mRootView.findViewById(R.id.chat_activity_layout);
        unreadIndicator = (ImageView) mRootView.findViewById(R.id.iv_unread_chat);
        inputLayout = (LinearLayout) mRootView.findViewById(R.id.layout_input);
        wholeNextMsgIcon = (ImageView) mRootView.findViewById(R.id.iv_next_unread);
        blockTipView = mRootView.findViewById(R.id.layout_block_tip);
        bottomActionText = (TextView) mRootView.findViewById(R.id.tv_bottom_action);
        blockReasonText = (TextView) mRootView.findViewById(R.id.tv_block_reason);
        emojiContainer.setVisibility(View.VISIBLE);
        if (isShowRightIcon) {
            giftEntryButton.setVisibility(View.VISIBLE);
        } else {
            giftEntryButton.setVisibility(View.GONE);
        }
        extraButton = mRootView.findViewById(R.id.iv_extra);
        switchPanel2 = mRootView.findViewById(R.id.iv_emoji_panel);
        cardMessageToggle = mRootView.findViewById(R.id.iv_album);
        publishButton = mRootView.findViewById(R.id.btn_publish);
        textInputPanel = mRootView.findViewById(R.id.layout_input_bar);
        emojiPanelLayout = mRootView.findViewById(R.id.layout_emoji_panel);
        emojiButton = (ImageView) mRootView.findViewById(R.id.iv_emoji);
        publishButton2 = mRootView.findViewById(R.id.btn_card_msg);
        reportButton = (ImageView) mRootView.findViewById(R.id.iv_report);
        reportTip = (TextView) mRootView.findViewById(R.id.tv_report_tip);
        msgBannerText = (TextView) mRootView.findViewById(R.id.tv_msg_banner);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(view -> onBackClick(view));
        blockTipView.setOnClickListener(view -> {});
        bottomActionText.setOnClickListener(view -> onBottomButtonClick(view));
        View view = switchPanel2;
        boolean giftVisible = true;
        view.setSelected(true);
        initAdapters();
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanelView(mActivity, emojiContainer);
        }
        inputEditText.setHintTextColor(mActivity.getResources().getColor(R.color.input_hint));
        if (!TextUtils.isEmpty(MFConfig.getInstance().defaultTxt)) {
            inputEditText.setHint(MFConfig.getInstance().defaultTxt);
        } else {
            inputEditText.setHint(R.string.input_hint);
        }
        // Check mode or a hide config containing 2 removes the gift icon for the fragment's
        // lifetime.
        if (AppConfig.getInstance().isCheckMode() || MFConfig.getInstance().hideGiftConfig.contains(2)) {
            giftVisible = false;
        }
        showGiftIcon = giftVisible;
        if (giftVisible) {
            giftIcon.setVisibility(View.VISIBLE);
        } else {
            giftIcon.setVisibility(View.GONE);
        }
        initGiftFragments();
        // Keyboard hidden reports type 3 closed and also leaves GIF search; keyboard shown reports
        // type 3 open.
        KeyboardHeightUtils.observe(getActivity(), new KeyboardHeightUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardHidden(int height) {
                RongConversationFragment fragment = RongConversationFragment.this;
                fragment.switchPanelState(3, false, fragment.inputEditText);
                if (RongConversationFragment.this.inputModeToggle.isSelected()) {
                    RongConversationFragment.this.exitSearchMode();
                }
            }

            @Override
            public void onKeyboardShown(int height) {
                RongConversationFragment fragment = RongConversationFragment.this;
                fragment.switchPanelState(3, true, fragment.inputEditText);
            }
        });
    }

    @Override
    protected void initListener() {
        subscribeClickEvents();
        titleView.setOnClickListener(view -> onTitleClick(view));
        refreshLayout.setOnRefreshListener(() -> loadMoreMessages());
        backIcon.setOnClickListener(view -> onBackPressedClick(view));
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The maximum offset is raised only when scrolling settles, and onScrolled seeds
                // it while it is still 0 or less.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int offsetY = RongConversationFragment.this.messageList.computeVerticalScrollOffset();
                    if (offsetY > RongConversationFragment.this.maxOffsetY) {
                        RongConversationFragment.this.maxOffsetY = offsetY;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (RongConversationFragment.this.maxOffsetY <= 0) {
                    int offsetY = RongConversationFragment.this.messageList.computeVerticalScrollOffset();
                    RongConversationFragment.this.maxOffsetY = offsetY;
                }
            }
        });
        tipText.setOnClickListener(view -> onSendTextClick(view));
        cardMessageToggle.setOnClickListener(view -> onMoreClick(view));
        otherAvatar.setOnClickListener(view -> openOtherInfo(view));
        giftEntryButton.setOnClickListener(view -> onGiftClick(view));
        heartEffectView.setOnClickListener(view -> onIntimacyClick(view));
        cardEntry.setOnClickListener(view -> onIntimacyEntryClick(view));
        giftIcon.setOnClickListener(view -> onGiftPanelClick(view));
        inputModeToggle.setOnClickListener(view -> onVoiceToggleClick(view));
        extraButton.setOnClickListener(view -> onExtraClick(view));
        recordToggle.setOnClickListener(view -> onRecordToggle(view));
        recordButton.setOnStatusChanged(status -> onVoiceStatusChanged(status));
        voiceMsgViewModel.getRecordResult().observe(this, voice -> onVoiceRecorded(voice));
        // Voice download results come through RxBus and are matched to list rows by
        // onVoiceDownloaded.
        Observable downloadedEvents = RxBus.getInstance().toObservable(OnIMVoiceMsgDownloadedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread());
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        ((ObservableSubscribeProxy) downloadedEvents.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                event)))).subscribe((Consumer<OnIMVoiceMsgDownloadedEvent>) downloadedEvent -> onVoiceDownloaded(downloadedEvent));
        lengthLimitTip.setOnClickListener(view -> onTextModeClick(view));
        videoCallIcon.setOnClickListener(view -> onCallIconClick(view));
        quickReplyButton.setOnClickListener(view -> onQuickReplyClick(view));
        KeyboardUtils.observeKeyboardVisibility(mActivity, switchPanel, isShown -> onKeyboardVisibilityChanged(isShown));
        switchPanel2.setOnClickListener(view -> onVoiceModeClick(view));
        publishButton.setOnClickListener(view -> onPublishClick(view));
        emojiButton.setOnClickListener(view -> onEmojiToggle(view));
        publishButton2.setOnClickListener(view -> onImageSelect(view));
        // Emoji delete and insert act at the cursor.
        emojiPanel.setOnFaceOperateListener(new EmojiPanelView.OnFaceOperateListener() {
            @Override
            public void onFaceDelete() {
                // Deleting at the cursor: when the text ends in "]" and the cursor is at the end,
                // everything from the last "[" is removed as one emoji; otherwise one character
                // before the cursor goes. Example: "hi[smile]" with the cursor at 9 becomes "hi".
                int selectionStart = RongConversationFragment.this.inputEditText.getSelectionStart();
                String msg;
                if (RongConversationFragment.this.inputEditText == null) {
                    msg = "";
                } else {
                    msg = RongConversationFragment.this.inputEditText.getText().toString();
                }
                if (selectionStart > 0) {
                    int lastIndex = selectionStart - 1;
                    if (lastIndex < msg.length()) {
                        // 删除整个表情
                        if ("]".equals(msg.substring(lastIndex))) {
                            int lastIndexOf = msg.lastIndexOf("[");
                            if (lastIndexOf >= 0) {
                                RongConversationFragment.this.inputEditText.getText().delete(lastIndexOf, selectionStart);
                                return;
                            }
                        }
                        RongConversationFragment.this.inputEditText.getText().delete(lastIndex, selectionStart);
                    }
                }
            }

            @Override
            public void onFaceInserted(SpannableString emoji) {
                RongConversationFragment.this.inputEditText.getText()
                        .insert(RongConversationFragment.this.inputEditText.getSelectionStart(), emoji);
            }
        });
        PanelUtils.hidePanelAndKeyboard(switchPanel);
        Observable<CharSequence> textChanges = RxTextView.textChanges(inputEditText);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        ((ObservableSubscribeProxy) textChanges.debounce(1000L, unit).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(sequence -> sequence.toString().trim().length() > 0 && sequence.toString().trim().length() < 11)
                .filter(sequence -> filterDraftChange(sequence)).filter(sequence -> isNotSymbolOnly(sequence))
                .map(CharSequence::toString)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), event))))
                .subscribe((Consumer<String>) msg -> sendDraft(msg));
        // Separate 50ms stream for send-button and GIF-list visibility, so the UI reacts quickly
        // while searches wait for the longer pause.
        RxTextView.textChanges(inputEditText).debounce(50L, unit).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), event)))
                .subscribe(sequence -> onInputTextChanged(sequence));
        RxBus.getInstance().toObservable(UserNameEvent.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event)))
                .subscribe(remarkEvent -> onRemarkChanged(remarkEvent));
        // Each voice play event becomes the indexes of matching rows; the last row is marked read
        // and every index is redrawn.
        RxBus.getInstance().toObservable(OnIMVoiceMsgPlayEvent.class).flatMap(playEvent -> buildVoiceMsgObservable2(playEvent))
                .doOnNext(position -> markVoiceRead(position))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event)))
                .subscribe(messageAdapter::notifyItemChanged);
        sendGreetView.setOnClickListener(view -> onGreetClick(view));
        reportButton.setOnClickListener(view -> onReportClick(view));
    }

    @Override
    public void showMessages(List<Object> newItems, boolean isLoad) {
        for (Object item : newItems) {
            if (MessageTypeChecks.isAudioCustomerMessage(item) || MessageTypeChecks.isAutoGreetWithAudio(item)) {
                prepareVoiceCompanion(item);
            }
            if (presenter.getChatInfo() != null && presenter.getChatInfo().toUserInfo != null
                    && presenter.getChatInfo().toUserInfo.userStatus != -1
                    && MessageTypeChecks.isDisabledAccountNotice(item)) {
                presenter.deleteMessage(item, true);
                UserPrefs.getInstance().addDisabledNoticeUid(presenter.getChatInfo().toUserInfo.toUid);
            }
            // A reply entry is used once: its coin status is copied onto the message with that
            // msgId and removed from the map.
            if (presenter.getReplyMsgMap().size() > 0) {
                MessageContent content = ImMessageUtils.toMessageContent(item);
                if (content instanceof CustomerMessage) {
                    CustomExtra extra = ((CustomerMessage) content).getExtra();
                    if (extra != null && extra.msgInfo != null) {
                        ReplyMsgInfo replyMsg = (ReplyMsgInfo) presenter.getReplyMsgMap().get(extra.msgInfo.msgId);
                        if (replyMsg != null) {
                            extra.msgInfo.mfCoinStatus = replyMsg.mfCoinStatus;
                            presenter.getReplyMsgMap().remove(extra.msgInfo.msgId);
                        }
                    }
                }
            }
        }
        othersMessageBinder.setMessages(newItems);
        textMessageBinder.setMessages(newItems);
        dynamicMessageBinder.setMessages(newItems);
        dynamicNotifyBinder.setMessages(newItems);
        dynamicMessageBinder.setUserInfo(otherUser);
        messageAdapter.setItems(newItems);
        DebugLog.info("TAG", "itemCount: " + messageAdapter.getItemCount());
        if (isFirstLoad && messageAdapter.getItemCount() > 0) {
            isFirstLoad = false;
            messageList.post(() -> notifyAdapterChanged());
        } else {
            messageAdapter.notifyDataSetChanged();
            // 定位到加载前的首条消息
            if (isLoad && lastItemCount != messageAdapter.getItemCount()) {
                ((LinearLayoutManager) messageList.getLayoutManager())
                        .scrollToPositionWithOffset(messageAdapter.getItemCount() - lastItemCount, 0);
            }
        }
        scrollToBottomIfNeeded();
        // 收到语音消息后下载
        Observable.fromIterable(newItems).doOnNext(dataItem -> {
            if (MessageTypeChecks.isAutoGreetWithAudio(dataItem)) {
                IMVoiceMsgCompanion voiceMsgCmp = ((CustomAutoGreetMessage) ImMessageUtils.toMessageContent(dataItem))
                        .getExtra().msgInfo.voiceMsgCmp;
                List<IMVoiceMsgCompanion> needDownload = new ArrayList<>();
                needDownload.add(voiceMsgCmp);
                IMVoiceMsgDownloader.INSTANCE.addToBackgroundQueue(needDownload);
            }
        }).filter(dataItem -> MessageTypeChecks.isAudioCustomerMessage(dataItem) && !ImMessageUtils.isSelfMessage(dataItem))
                .map(dataItem -> ((CustomerMessage) ImMessageUtils.toMessageContent(dataItem)).getExtra().msgInfo.voiceMsgCmp)
                .filter(companion -> TextUtils.isEmpty(companion.getPath())).toList()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY))).subscribe(audios -> {
            IMVoiceMsgPlayer.Companion player = IMVoiceMsgPlayer.Companion;
            if (player.getInstance().isUnreadList()) {
                Log.d("TAG", "subscribe() called isUnreadList: true");
                player.getInstance().append(audios);
                IMVoiceMsgDownloader.INSTANCE.addToListeningQueue(audios, true);
            } else {
                Log.d("TAG", "subscribe() called isUnreadList: false");
                IMVoiceMsgDownloader.INSTANCE.addToBackgroundQueue(audios);
            }
        });
    }

    public void clearUnread() {
        presenter.clearUnread();
    }

    @Override
    public void setMessages(List<Object> newItems) {
        // Full replacement without the history-position restore.
        showMessages(newItems, false);
    }

    @Override
    public void onChatInfoLoaded(UserRelationInfo info) {
        if (info != null) {
            chatInfo = info;
            int oldSystemType = this.systemType;
            int newSystemType = info.systemId;
            if (oldSystemType != newSystemType) {
                this.systemType = newSystemType;
                IMUserInfo user = otherUser;
                if (user != null && user.systemId != newSystemType) {
                    user.systemId = newSystemType;
                    othersMessageBinder.setUserInfo(user);
                    dynamicMessageBinder.setUserInfo(otherUser);
                    textMessageBinder.setUserInfo(otherUser);
                }
                updateTopBarVisibility();
                if (bottomContainer.getVisibility() == View.VISIBLE && !AppConfig.getInstance().isCheckMode()
                        && showGiftIcon) {
                    giftIcon.setVisibility(View.VISIBLE);
                }
            }
            otherUser.inMyBlackList = info.inMyBlackList;
            UserDetail detail = info.toUserInfo;
            if (detail != null) {
                setRemark(detail.remark);
                UserDetail userDetail = info.toUserInfo;
                peerUid = userDetail.toUid;
                int status = userDetail.status;
                if (status != 2) {
                    if (status != 3) {
                        if (status != 4) {
                            if (status != 5) {
                                blockTipLayout.setVisibility(View.GONE);
                            } else {
                                blockStatusText.setText(getString(R.string.account_restricted));
                                blockTipLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // 账号封停
                            blockStatusText.setText(getString(R.string.account_banned));
                            blockTipLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 注销
                        blockReasonText.setText(getString(R.string.block_reason_format, getString(R.string.reason_deleted)));
                        blockTipView.setVisibility(View.VISIBLE);
                        blockStatusText.setText(getString(R.string.account_deleted));
                        blockTipLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 冻结
                    blockReasonText.setText(getString(R.string.block_reason_format, getString(R.string.reason_frozen)));
                    blockTipView.setVisibility(View.VISIBLE);
                    blockStatusText.setText(getString(R.string.account_frozen));
                    blockTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showMessageDialog(String message) {
        CommonDialogs.showMessageDialog(mActivity, message);
    }

    public boolean handleBackPressed() {
        // Returns false after closing an open extra panel or gift sheet, consuming the back step.
        // Otherwise it closes the switch panel and popup, saves the draft, posts the summary and
        // returns true.
        if (textInputPanel.getVisibility() == View.GONE) {
            setInputPanelVisible(false);
            return false;
        }
        if (chatGiftSheet.isShowing()) {
            chatGiftSheet.close();
            return false;
        }
        if (switchPanel.getVisibility() == View.VISIBLE) {
            PanelUtils.hidePanelAndKeyboard(switchPanel);
        }
        dismissPopup();
        presenter.saveDraft(getInputText());
        publishModelToBus();
        return true;
    }

    @Override
    public void showAuditDialog() {
        CommonDialogs.showAuditDialog(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the recorder model and the call dialog, deletes this peer's stored gift
        // effects, resets both static fields and unregisters from EventBus.
        voiceMsgViewModel.release();
        super.onDestroy();
        Dialog dialog = callConfirmDialog;
        if (dialog != null && dialog.isShowing()) {
            callConfirmDialog.dismiss();
        }
        deleteGiftMessages();
        currentConversationId = "";
        intimacyValue = 0;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard and resets the intimacy container's pending score views when the view
        // goes away.
        super.onDestroyView();
        KeyboardUtils.hideSoftInput(inputEditText);
        intimacyContainer.reset();
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (emojiPanelLayout.getVisibility() == View.VISIBLE && !isTouchInside(ev, emojiButton)
                    && (!isTouchInside(ev, emojiPanelLayout) || isTouchInside(ev, publishButton))) {
                emojiButton.performClick();
            }
            // 面板展开时点击其他区域
            if (textInputPanel.getVisibility() == View.GONE && !isTouchInside(ev, extraButton)
                    && !isTouchInside(ev, extraPanel) && !isTouchInside(ev, switchPanel)
                    && !isTouchInside(ev, gifList) && !isTouchInside(ev, tipText)) {
                if (switchPanel2.isSelected() && isTouchInside(ev, inputEditText)) {
                    textInputPanel.setVisibility(View.VISIBLE);
                    extraPanel.setVisibility(View.GONE);
                    inputEditText.setSingleLine(false);
                    lengthLimitTip.setVisibility(View.GONE);
                    isKeywordSearch = false;
                    inputModeToggle.setSelected(false);
                    inputEditText.setSingleLine(false);
                    inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                } else if (!isTouchInside(ev, backIcon) && !isTouchInside(ev, inputEditText)) {
                    setInputPanelVisible(false);
                }
            }
        }
        super.onDispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallStateEvent event) {
        // 未播放的礼物交给通话页面继续播放
        if (!TextUtils.isEmpty(toUid) && toUid.equals(event.getUid()) && giftPlayFragment != null) {
            LinkedBlockingQueue<GiftItem> giftItems = new LinkedBlockingQueue<>();
            giftItems.addAll(giftPlayFragment.getGiftQueue());
            EventBus.getDefault().post(new GiftQueueEvent(giftItems, toUid));
            giftPlayFragment.resetAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageSentEvent event) {
        // After the first message to any peer the quick-reply row hides and the peer is marked as
        // sent.
        quickReplyList.setVisibility(View.GONE);
        otherUser.isSend = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops voice playback and stops GIF results from being shown.
        isResumed = false;
        IMVoiceMsgPlayer.Companion.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin balance each time the screen returns.
        presenter.loadBalance();
        hasResumedOnce = true;
        isResumed = true;
    }

    @Override
    public void showVerifyDialog() {
        // Check mode shows its own auth dialog; otherwise the real-name dialog.
        if (AppConfig.getInstance().isCheckMode()) {
            CommonDialogs.showCheckModeAuthDialog(mActivity);
        } else {
            CommonDialogs.showRealNameAuthDialog(mActivity);
        }
    }

    @Override
    public void showRechargeDialog() {
        Activity activity = mActivity;
        // Opens the pay dialog in mode 1, used for the gift sheet's "more" action.
        if (activity instanceof BaseMFragmentActivity) {
            chatPayDialog.show((BaseMFragmentActivity) activity, 1);
        }
    }

    @Override
    public void onMessageSent() {
        // 通知未开启且距上次提醒超过 3 天
        if (UserPrefs.getInstance().isNotificationReminderEnabled() && !PermissionUtils.isNotificationEnabled(mActivity)
                && (System.currentTimeMillis() - UserPrefs.getInstance().getNotificationTime()) / 8.64E07F > 3.0F) {
            EventBus.getDefault().post(new ShowNotificationDialogNewEvent());
        }
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setPanelChangeListener(PanelChangeListener onPanelChangeListener) {
        panelChangeListener = onPanelChangeListener;
    }

    @Override
    public void showBalanceNotEnough() {
        // Same pay dialog in mode 0; the cast assumes the host is a BaseMFragmentActivity.
        chatPayDialog.show((BaseMFragmentActivity) mActivity, 0);
    }

    @Override
    public void showCardIntimacyTip(int cardIntimacy) {
        AppUtils.showTextToast(AppUtils.getFormattedString(R.string.card_intimacy_required, cardIntimacy));
    }

    @Override
    public void onVideoCallClick() {
        startVideoCall();
    }

    @Override
    public void showReportDialog() {
        if (reportDialog == null) {
            // Created once and reused; report text chosen in the dialog is sent as a normal text
            // message.
            reportDialog = new ReportDialog(mActivity, text -> sendTextAction(text));
        }
        reportDialog.showDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlockStatusEvent event) {
        // Block events only change the banner; account status 3 overrides the flag.
        updateBlockState(event.isBlocked());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        // Sticky, so a count posted before registration is still delivered; the badge updates
        // 500ms later on the root view.
        Logger.d("iv_unread_chat" + event.count);
        mRootView.postDelayed(() -> updateUnreadBadge(event), 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationsUpdatedEvent event) {
        // A "Meeting" group with unread messages turns the badge on, but this handler never turns
        // it off; the presenter then reloads the conversation list.
        for (V2TIMConversation item : event.getConversations()) {
            if ("Meeting".equals(item.getGroupType()) && item.getUnreadCount() > 0) {
                unreadIndicator.setVisibility(View.VISIBLE);
            }
        }
        presenter.loadConversationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChatInfoEvent event) {
        // Any refresh request reloads chat info, without the intimacy animation flag.
        presenter.loadChatInfo(false);
    }

    @Override
    public void onFollowResult(boolean follow) {}

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Rx subscriptions bound to this owner are disposed with the fragment.
        return this;
    }

    @Override
    public void onPresenterReady() {}

    /**
     * Lets the host take over the back icon instead of the activity's default back handling.
     */
    public interface BackListener {
        void onBack();
    }
}
