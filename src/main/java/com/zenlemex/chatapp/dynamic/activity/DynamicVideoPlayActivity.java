/*
 * Plays a feed post's video on a full page using a player object that the previous screen shares
 * through UploadManager.callback, and shows the poster's profile, post text, like and greet
 * actions beside it. The launch helpers read the shared player's state into the intent.
 * initWidgets binds the views and takes the player. initData reads the extras and fills the page.
 * onResume moves the player into this page's video frame, and closeActivity hands it back. Like
 * and greet state stay in sync through DynamicEvent on EventBus, which this page both posts and
 * receives. The visibility of statusIcon serves as the paused flag for the play/pause controls.
 */
package com.zenlemex.chatapp.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.ui.widget.GoodView;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.activity.RongConversationActivity;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.chat.GreetSubjectHolder;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.event.DynamicEvent;
import com.zenlemex.chatapp.friends.PickupHandler;
import com.zenlemex.chatapp.friends.PickupPresenter;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.chatapp.video.VideoPlayer;
import com.zenlemex.chatapp.dynamic.publish.DynamicRepository;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.jetbrains.annotations.NotNull;

import image.loader.log.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 动态视频播放
 */
public class DynamicVideoPlayActivity extends BaseMFragmentActivity implements OnClickListener {
    /**
     * Request code passed to DynamicDetailActivity when the comment area or the expand link opens
     * the detail page.
     */
    public static final int requestCode = 10;

    /**
     * Intent extra keys that start and startFromFragment write and initData reads back, so both
     * sides must use these constants.
     */
    private final static String beanKey = "DYNAMIC_BEAN_KEY";
    private final static String positionKey = "DYNAMIC_POSITION_KEY";
    private final static String fromDetailKey = "DYNAMIC_IS_FROM_DETAIL_KEY";
    private final static String playingKey = "DYNAMIC_IS_PLAYING_KEY";

    private DynamicBean dynamicBean;
    /**
     * True when launched from the detail page; comment and expand taps then just go back instead
     * of opening another detail page.
     */
    private boolean isFromDetail;
    /**
     * Set in onStop. Once it is true, onResume no longer attaches and restarts the video, so
     * returning from the background leaves playback paused.
     */
    private boolean wasStopped = false;
    /**
     * Whether the shared player was playing at launch, read from playingKey in initData.
     */
    private boolean wasPlaying;

    /**
     * The shared player, taken from UploadManager.callback in initWidgets and nulled in
     * closeActivity so that later callbacks skip it.
     */
    @Nullable private VideoPlayer videoPlayer;
    /**
     * Built in setEventsListeners and installed on the player in onResume.
     */
    private ITXVodPlayListener vodListener;
    /**
     * playStarted keeps the loading spinner hidden after the first PLAY_EVT_PLAY_BEGIN. seeking
     * stops progress events from moving the seek bar while the user drags it.
     */
    private boolean playStarted, seeking;


    protected TextView titleText, rightText;
    protected ImageView leftImage;
    protected RelativeLayout backLayout, rightTextLayout;
    private TextView contentText, expandText, nickNameText, genderText, constellationText;
    private CornerImageView avatarView;
    private LinearLayout commentLayout, controllerLayout;
    private FrameLayout videoFrame;
    private ImageView authIcon, flavorIcon, hiIcon, playPauseIcon, statusIcon, loadFailIcon;
    private TextView progressText, durationText;
    private SeekBar seekBar;
    private ProgressBar loadingBar;

    /**
     * Opens the page with a slide animation. Does nothing when UploadManager.callback is null,
     * because the page plays through that player. The playing flag records whether the player was
     * running at the moment of launch.
     */
    public static void start(Activity activity, DynamicBean bean, boolean isFromDetail, View position) {
        if (UploadManager.callback == null) return;
        ActivityOptionsCompat option = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_right_in,
                R.anim.slide_left_out);
        Intent intent = new Intent(activity, DynamicVideoPlayActivity.class);

        if (UploadManager.callback.getVodPlayer() != null && UploadManager.callback.getVodPlayer().isPlaying()) {
            intent.putExtra(playingKey, true);
        }

        intent.putExtra(beanKey, bean);
        intent.putExtra(fromDetailKey, isFromDetail);
        ContextCompat.startActivity(activity, intent, option.toBundle());
    }

    /**
     * Same launch as start, but from a fragment: it uses the host activity for the animation and
     * the fragment's context to start the page.
     */
    public static void startFromFragment(Fragment fragment, DynamicBean bean, boolean isFromDetail, int requestCode, View position) {
        if (UploadManager.callback == null) return;
        ActivityOptionsCompat option = ActivityOptionsCompat.makeCustomAnimation(fragment.getActivity(), R.anim.slide_right_in,
                R.anim.slide_left_out);
        Intent intent = new Intent(fragment.getContext(), DynamicVideoPlayActivity.class);

        if (UploadManager.callback.getVodPlayer() != null && UploadManager.callback.getVodPlayer().isPlaying()) {
            intent.putExtra(playingKey, true);
        }

        intent.putExtra(beanKey, bean);
        intent.putExtra(fromDetailKey, isFromDetail);
        ContextCompat.startActivity(fragment.getContext(), intent, option.toBundle());
    }

    /**
     * Fills the poster header from dynamicBean. Sex 2 selects the badge and uses the woman color,
     * and any other value uses the man color. The constellation label is hidden when it is null or
     * empty.
     */
    private void bindDynamicInfo() {
        ImageLoader2.getInstance().loadImage(mActivity, avatarView, dynamicBean.getHeadPic(), R.drawable.tuhao_baview_tuhao_bgview, R.drawable.tuhao_baview_tuhao_bgview);
        nickNameText.setText(dynamicBean.getNickname());
        if (dynamicBean.isTPAuth()) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }

        genderText.setText(dynamicBean.getAge() + "");
        genderText.setSelected(dynamicBean.getSex() == 2);
        genderText.setTextColor(AppUtils.getColor(genderText.isSelected() ? R.color.color_age_woman : R.color.color_age_man));

        if (TextUtils.isEmpty(dynamicBean.getConstellation())) {
            constellationText.setVisibility(View.GONE);
        } else {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(dynamicBean.getConstellation());
        }
    }

    private void openChat() {
        RongConversationActivity.start(mActivity, dynamicBean.getUid(),
                dynamicBean.getNickname(), dynamicBean.getHeadPic(), false);
    }

    /**
     * Shows the expand link only when the last line of the content is ellipsized. It reads the
     * text layout, which exists only after layout, so initData posts this call instead of calling
     * it directly.
     */
    private void updateExpandVisibility() {
        Layout l = contentText.getLayout();

        if (l.getEllipsisCount(contentText.getLineCount() - 1) > 0) {
            expandText.setVisibility(View.VISIBLE);
        } else {
            expandText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a greet to the post's author. The hashCode() value passed here is the same one
     * initWidgets passes to dispatchPickupResult.
     */
    private void onHiClick(View v) {
        if (AppUtils.isFastDoubleClick()) return;
        PickupHandler.PickupActions.pickUpDynamic(new String[] {dynamicBean.getUid()}, dynamicBean.getId(), hashCode());
    }

    /**
     * Toggles the like: type 2 when the post is already liked, 1 otherwise. The server's reply,
     * not the request type, sets the new state below.
     */
    private void onFlavorClick(View v) {
        if (AppUtils.isFastDoubleClick()) return;
        int type = dynamicBean.isLike() ? 2 : 1;  //点赞1，取消点赞2
        DynamicRepository.getInstance().likeDynamic(dynamicBean.getId(), type).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicLikeInfo>() {
                    @Override
                    public void onNext(DynamicLikeInfo likeInfo) {
                        String goodStr = null;
                        // A like value of 1 means the post is now liked. The count is not changed
                        // here. The posted DynamicEvent(1) reaches this activity's own
                        // onMainEvent, which adjusts likeNum; for example, likeNum 5 plus a like
                        // becomes 6 there.
                        if (likeInfo.like == 1) {
                            dynamicBean.setLike(true);
                            flavorIcon.setSelected(true);
                            int num = dynamicBean.getLikeNum() + 1;
                            EventBus.getDefault().post(new DynamicEvent(1).setDynamicId(dynamicBean.getId()).setLikeInfo(num, true));
                            goodStr = "+1";
                        } else {
                            dynamicBean.setLike(false);
                            flavorIcon.setSelected(false);
                            int num = dynamicBean.getLikeNum() - 1;
                            EventBus.getDefault().post(new DynamicEvent(1).setDynamicId(dynamicBean.getId()).setLikeInfo(num, false));
                            goodStr = "-1";
                        }
                        //显示点赞动画
                        GoodView goodView = new GoodView(mActivity);
                        goodView.setText(goodStr, AppUtils.getColor(R.color.color_text_main), 17);
                        goodView.show(flavorIcon);
                    }

                    // Code 60003 opens a verification dialog, the real-verify prompt in check mode
                    // and the other dialog otherwise, and returns false. Every other code returns
                    // true to ResponseObserver.
                    @Override protected boolean onApiFailed(ApiException exception) {
                        if (exception.getCode() == 60003) {
                            if (AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(mActivity);
                            } else {
                                CommonDialogs.showRpWindowDialog(mActivity);
                            }
                            return false;
                        }
                        return true;
                    }
                });
    }

    /**
     * Pauses the shared player and shows statusIcon. The play/pause button reads statusIcon's
     * visibility as the paused state, so both must change together.
     */
    private void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pauseInternal(true);

            statusIcon.setVisibility(View.VISIBLE);
            playPauseIcon.setImageResource(R.drawable.btn_video_jdt_play);
        }
    }

    private void syncControllerState() {
    }

    @Override protected void setEventsListeners() {
        commentLayout.setOnClickListener(this);
        findViewById(R.id.rlUserInfo).setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightTextLayout.setOnClickListener(this);
        expandText.setOnClickListener(this);
        findViewById(R.id.ll_chat).setOnClickListener(this);
        findViewById(R.id.ll_hi).setOnClickListener(v -> onHiClick(v));
        findViewById(R.id.ll_flavor).setOnClickListener(v -> onFlavorClick(v));
        // Player events drive the controller bar: the time texts, the seek bar position, the
        // loading spinner and the load-fail icon.
        vodListener = new ITXVodPlayListener() {
            @Override public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    // Progress and duration are multiplied by 1000 for formatting, so they are
                    // treated as seconds. The bar position is scaled to 0..1000: progress 30 of
                    // duration 120 gives 250. A duration of 0 yields NaN or infinity in float,
                    // which casts to 0 or Integer.MAX_VALUE.
                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION); // 获取视频总长度

                    durationText.setText(TimeUtils.formatTime(duration * 1000, "mm:ss"));
                    progressText.setText(TimeUtils.formatTime(progress * 1000, "mm:ss"));
                    if (!seeking && seekBar != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            seekBar.setProgress((int) ((float) progress / duration * 1000), true);
                        } else {
                            seekBar.setProgress((int) ((float) progress / duration * 1000));
                        }
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // pass
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    // On the first frame, the loading and error indicators are cleared and the
                    // button switches to its pause graphic.
                    loadFailIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    playStarted = true;

                    statusIcon.setVisibility(View.GONE);
                    playPauseIcon.setImageResource(R.drawable.btn_video_jdt_stop);
                } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                    //pass
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT
                        || event == TXLiveConstants.PLAY_ERR_HLS_KEY
                        || event == TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND
                        || event == -2307) {

                    // These errors show the fail icon and hide the spinner; nothing here retries
                    // playback.
                    loadFailIcon.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    // Applies only before playback has begun, so later buffering shows no spinner.
                    if (!playStarted) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
                    loadFailIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
            }

            @Override public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        };

        // Tapping the video shows or hides the controller bar.
        videoFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerLayout.getVisibility() == View.VISIBLE) {
                    controllerLayout.setVisibility(View.GONE);
                    syncControllerState();
                } else {
                    controllerLayout.setVisibility(View.VISIBLE);
                    syncControllerState();
                }
            }
        });

        // The center status icon resumes playback and hides itself, which reverses pausePlayback.
        statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.resumeInternal(true);
                }

                statusIcon.setVisibility(View.GONE);
                playPauseIcon.setImageResource(R.drawable.btn_video_jdt_stop);
            }
        });

        playPauseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible statusIcon means playback is paused, so the button resumes; otherwise
                // it pauses.
                if (statusIcon.getVisibility() == View.VISIBLE) {
                    if (videoPlayer != null) {
                        videoPlayer.resumeInternal(true);
                    }

                    statusIcon.setVisibility(View.GONE);
                    playPauseIcon.setImageResource(R.drawable.btn_video_jdt_stop);
                } else {
                    pausePlayback();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps progress events from moving the thumb during a drag.
                seeking = true;
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoPlayer != null && videoPlayer.getVodPlayer() != null) {
                    // Maps the bar's fraction onto the player's duration, rounding up. For
                    // example, progress 500 of max 1000 with duration 61.2 seeks to ceil(30.6) =
                    // 31. The seek happens only on release.
                    int progress = (int) Math.ceil((float) seekBar.getProgress() / seekBar.getMax() * videoPlayer.getVodPlayer().getDuration());
                    videoPlayer.getVodPlayer().seek(progress);
                }
                // Cleared even when there is no player, so progress updates resume.
                seeking = false;
            }
        });

        // 将控制栏上的触摸转发给进度条，扩大其可触摸范围
        controllerLayout.setOnTouchListener(new View.OnTouchListener() {
            // A touch is forwarded when it lies within 13dp above or below the bar, or within 7dp
            // of its left or right edge; either band is enough. Touches outside both bands return
            // false.
            @Override public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                seekBar.getHitRect(seekRect);
                if ((event.getY() >= (seekRect.top - DensityUtil.dp2px(13.0F)) && event.getY() <= (seekRect.bottom + DensityUtil.dp2px(13.0F)))
                        || (event.getX() >= (seekRect.left - DensityUtil.dp2px(7.0F)) && event.getX() <= (seekRect.right + DensityUtil.dp2px(7.0F)))
                        ) {

                    // x is made relative to the bar's left edge and clamped to its width, and y is
                    // the bar's middle from its hit rect. For example, with left 40 and width 600,
                    // a touch at 20 gives x 0 and a touch at 700 gives x 600.
                    float y = seekRect.top + seekRect.height() / 2;
                    float x = event.getX() - seekRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > seekRect.width()) {
                        x = seekRect.width();
                    }
                    MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    // Returns the seek bar's own result for the rebuilt event.
                    return seekBar.onTouchEvent(evt);
                } else {
                    return false;
                }
            }
        });
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_dynamic_video_play;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        // These extras are written by start and startFromFragment. dynamicBean is dereferenced
        // just below, so a launch without the bean extra fails here.
        dynamicBean = getIntent().getParcelableExtra(beanKey);
        isFromDetail = getIntent().getBooleanExtra(fromDetailKey, false);
        wasPlaying = getIntent().getBooleanExtra(playingKey, false);


        // On the user's own post the greet and chat entries are hidden. Check mode hides greet as
        // well.
        if (dynamicBean.getUid().equals(UserInfoConfig.getInstance().id)) {
            mActivity.findViewById(R.id.ll_hi).setVisibility(View.GONE);
            mActivity.findViewById(R.id.ll_chat).setVisibility(View.GONE);
        }

        if (AppConfig.getInstance().isCheckMode()) {
            mActivity.findViewById(R.id.ll_hi).setVisibility(View.GONE);
        }

        if (UserInfoConfig.getInstance().sex == 1) {
            hiIcon.setImageDrawable(AppUtils.getResources().getDrawable(R.drawable.selector_hi_without_chat));
        } else {
            hiIcon.setImageDrawable(AppUtils.getResources().getDrawable(R.drawable.selector_hi_without_chat));
        }

        // Empty content hides both the text and the expand link. Otherwise the ellipsis check is
        // posted so that it runs after layout.
        if (TextUtils.isEmpty(dynamicBean.getContent())) {
            contentText.setVisibility(View.GONE);
            expandText.setVisibility(View.GONE);
            syncControllerState();
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(dynamicBean.getContent());
            contentText.post(() -> updateExpandVisibility());
            syncControllerState();
        }
        // The like and greet icons start from the bean's flags.
        flavorIcon.setSelected(dynamicBean.isLike());
        hiIcon.setSelected(dynamicBean.isManualGreet());

        bindDynamicInfo();

        // videoPlayer is assigned in initWidgets, so this lock applies only when initWidgets has
        // already run.
        if (videoPlayer != null) {
            videoPlayer.setLocked(true);
        }
    }

    @Override public void initWidgets() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        contentText = (TextView) findViewById(R.id.tv_content);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        expandText = (TextView) findViewById(R.id.tvContentAll);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        leftImage = (ImageView) findViewById(R.id.ivLeftImage);
        rightTextLayout = (RelativeLayout) findViewById(R.id.rlRightText);
        rightText = (TextView) findViewById(R.id.tvRightText);
        avatarView = (CornerImageView) findViewById(R.id.civAvatar);
        nickNameText = (TextView) findViewById(R.id.tvNickName);
        authIcon = (ImageView) findViewById(R.id.ivIsAuth);
        genderText = (TextView) findViewById(R.id.tvGender);
        constellationText = (TextView) findViewById(R.id.tvConstellation);
        flavorIcon = (ImageView) findViewById(R.id.iv_flavor);
        hiIcon = (ImageView) findViewById(R.id.iv_hi);
        videoFrame = (FrameLayout) findViewById(R.id.flVideo);
        playPauseIcon = (ImageView) findViewById(R.id.ivPlayOrPause);
        statusIcon = (ImageView) findViewById(R.id.ivStatus);
        progressText = (TextView) findViewById(R.id.tvProgress);
        durationText = (TextView) findViewById(R.id.tvDuration);
        seekBar = (SeekBar) findViewById(R.id.seek_bar_video_progress);
        controllerLayout = (LinearLayout) findViewById(R.id.llController);
        loadFailIcon = (ImageView) findViewById(R.id.ivLoadFail);
        loadingBar = (ProgressBar) findViewById(R.id.loading);


        // On a successful greet, marks the bean and icon and broadcasts DynamicEvent(3). This
        // activity also receives that event in onMainEvent, which sets the same flags again.
        greetCallback = new PickupPresenter(this) {
            @Override public void onPickupSuccess(@NotNull String[] ids, @NotNull List message, long totalCoin) {
                super.onPickupSuccess(ids, message, totalCoin);
                dynamicBean.setManualGreet(true);
                hiIcon.setSelected(true);
                EventBus.getDefault().post(new DynamicEvent(3).setDynamicId(dynamicBean.getId()).setGreeted(true));
            }
        };

        // The same player instance the previous screen used; start and startFromFragment refuse to
        // launch while it is null.
        videoPlayer = UploadManager.callback;
        // Greet results arrive through GreetSubjectHolder until ON_DESTROY. Each one is handed to
        // PickupHandler with greetCallback and this instance's hashCode.
        GreetSubjectHolder.getInstance().observe()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver<GreetObserverModel>() {
                    @Override public void onNext(GreetObserverModel model) {
                        DebugLog.e("mmmm", "RxGreet onNext");
                        PickupHandler.PickupActions.dispatchPickupResult(mActivity, model, greetCallback, null, DynamicVideoPlayActivity.this.hashCode());
                    }
                });
    }

    /**
     * Hands the player back. When restoreToItem returns true the global handle is cleared, so
     * start and startFromFragment do nothing until it is set again. videoPlayer is nulled in both
     * cases, then the page finishes with the reverse slide.
     */
    public void closeActivity() {
        if (videoPlayer != null) {
            if (videoPlayer.restoreToItem()) {
                UploadManager.callback = null;
            }
            videoPlayer = null;
        }

        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Back goes through closeActivity so the player is always handed back.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View arg0) {

        // Fast double taps are ignored for every button routed here.
        if (AppUtils.isFastDoubleClick()) return;

        switch (arg0.getId()) {
            // 返回
            case R.id.rlBack:
                onBackPressed();
                break;

            // When launched from the detail page, going back returns there instead of stacking
            // another detail page. The two detail launches differ only in the boolean flags they
            // pass.
            case R.id.ll_comment:
                if (isFromDetail) {
                    onBackPressed();
                } else {
                    DynamicDetailActivity.Companion.start(mActivity, dynamicBean, true, requestCode, true);
                }
                break;
            case R.id.rlUserInfo:
                OtherInfoActivity.startWithUid(mActivity, dynamicBean.getUid());
                break;
            case R.id.tvContentAll:
                if (isFromDetail) {
                    onBackPressed();
                } else {
                    DynamicDetailActivity.Companion.start(mActivity, dynamicBean, false, requestCode, false);
                }
                break;
            case R.id.ll_chat:
                openChat();
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering is guarded for the same reason registering is.
     */
    @Override protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.gc();
        super.onDestroy();
    }

    private PickupPresenter greetCallback;

    /**
     * Handles DynamicEvent from this page or others. Type 3 marks the author as greeted. Type 1
     * applies a like or unlike and moves likeNum by one, so each duplicate event moves the count
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(DynamicEvent event) {
        if (event.getType() == 3) {
            dynamicBean.setManualGreet(true);
            hiIcon.setSelected(true);
        } else if (event.getType() == 1) {
            if (event.isLike()) {
                dynamicBean.setLikeNum(dynamicBean.getLikeNum() + 1);
                dynamicBean.setLike(true);
                flavorIcon.setSelected(true);
            } else {
                dynamicBean.setLikeNum(dynamicBean.getLikeNum() - 1);
                dynamicBean.setLike(false);
                flavorIcon.setSelected(false);
            }
        }
    }

    /**
     * Leaving the foreground pauses playback, shows the paused controls and then pauses the player
     * view.
     */
    @Override protected void onPause() {
        super.onPause();
        pausePlayback();

        if (videoPlayer != null) {
            videoPlayer.pauseView();
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Runs only before the first onStop. After a 250 ms delay the shared player is moved into
        // videoFrame, given this listener, unmuted and set to play the post's URL. After a stop
        // the video stays paused until statusIcon is tapped.
        if (!wasStopped) {
            postDelayed(() -> {
                if (videoPlayer != null) {
                    videoPlayer.attachToLayout(videoFrame);
                    videoPlayer.setListener(vodListener);
                    videoPlayer.getVodPlayer().setMute(false);
                    videoPlayer.playUrl(dynamicBean.getVideoInfo().getVideoUrl(), true, true);
                    videoPlayer.getVodPlayer().setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }, 250);
        }
    }

    /**
     * Marks that the page has been stopped, which keeps onResume from restarting the video.
     */
    @Override protected void onStop() {
        super.onStop();

        wasStopped = true;
    }

    @Override protected void initImmersion() {
    }
}
