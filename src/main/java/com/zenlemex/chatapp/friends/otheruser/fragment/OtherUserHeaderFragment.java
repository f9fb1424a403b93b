/*
 * Shows the header of another user's profile. setUserInfo feeds a profile bean into the counts,
 * name, gender and age, VIP and online badges, a voice intro and a media carousel, while bindAngel
 * and bindExtraInfo fill the angel badge and the wealth, charm and live tags. The carousel lists
 * an intro video or the avatar first, then gallery items, and all its video pages share one muted
 * VOD player and one video view. The lastPageReached and refreshing fields tie that playback to
 * carousel auto-scroll and to rebinds. initMembers creates the audio player that initData and the
 * lifecycle callbacks rely on, and onPause, onStop and onDestroy stop or release playback.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lormedex.calridex.android.util.AppRouter;
import com.lormedex.calridex.common.ExtensionsKt;
import com.lormedex.calridex.common.player.Player;
import com.lormedex.calridex.common.player.PlayerManager;
import com.lormedex.calridex.common.player.PlayerWrapper;
import com.lormedex.calridex.event.UserNameEvent;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.live.model.event.JumpLiveEvent;
import com.lormedex.calridex.ui.widget.banner.BannerView;
import com.lormedex.calridex.user.act.FollowersActivity;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.LiveRoomState;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.AutoDialEligibility;
import com.gj.basemodule.utils.DateFormatUtils;
import com.gj.basemodule.utils.ScreenUtils;
import com.gj.basemodule.utils.UserNameHelper;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.utils.ViewAnimations;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.activity.VideoPlayerActivity;
import com.zenlemex.chatapp.mine.others.FollowingActivity;
import com.zenlemex.login.LoginHelper;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * Fills in the hooks of OtherUserBaseFragment (getLayoutId, initMembers, initViews, initData,
 * initListeners); rootView and mActivity are inherited from that base, not declared here.
 */
public class OtherUserHeaderFragment extends OtherUserBaseFragment {

    // 判断签名是否只由换行符和 U+202D 组成
    private static boolean isBlankText(String string) {
        // Null counts as not blank, so a missing signature is treated differently from an empty
        // one.
        if (string == null) {
            return false;
        }
        String trimmed = string.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c != '\n' && c != '\u202D') {
                return false;
            }
        }
        return true;
    }

    TextView followersCountText;
    TextView followingCountText;
    TextView genderText;
    TextView constellationText;
    TextView nicknameText;

    LinearLayout soundLayout;
    ImageView soundImage;
    SVGAImageView svgaImage;
    TextView soundTimeText;
    private BannerView bannerView;

    private String userId;
    private boolean isSelf;

    /**
     * Set once the carousel's last page is selected, and nothing in this class sets it back to
     * false; after that the intro video no longer auto-starts and a finished video no longer
     * resumes the carousel.
     */
    private boolean lastPageReached = false;
    /**
     * Copied from setUserInfo; when true, bindUserInfo still updates text and icons but skips the
     * voice autoplay and the whole carousel rebuild.
     */
    private boolean refreshing = false;
    /**
     * Set by startChat and read or overwritten by the host through isChatStarted and
     * setChatStarted.
     */
    private boolean chatStarted;

    private PlayerWrapper audioPlayer;
    private SVGAParser svgaParser;
    /**
     * Last bean passed to setUserInfo; most click handlers return early while it is null.
     */
    private OtherUserBean userBean;
    /**
     * Rebuilt on each bindUserInfo call: one first entry (intro video or avatar) plus at most ten
     * gallery items, read by position from the banner callbacks and click handler.
     */
    private ArrayList<AlbumBean> albumList;

    private ImageView realNameIcon;

    private ImageView newOneIcon;

    View angelGroup;
    ImageView angelBorder;
    ImageView angelImage;
    // Online indicator
    private TextView onlineText;

    private ImageView wealthIcon;
    private ImageView charmIcon;
    private LinearLayout wealthCharmLayout;


    private TextView angelNameText;
    private TextView intimacyLevelText;
    private LinearLayout infoLayout;

    private LinearLayout containerLayout;

    private ImageView angelTipsIcon;
    private TextView cityDistanceText;

    private ImageView vipLogo;

    private ImageView angelDefaultIcon;
    private ImageView chatWithIcon;
    TextView liveText;

    /**
     * Created once in initViews, muted and not looping, bound to videoView only when a video page
     * plays; onDestroy stops it with stopPlay(true).
     */
    private TXVodPlayer vodPlayer;
    private TXVodPlayConfig vodPlayConfig;
    /**
     * Inflated once by the banner's bindView and reused for every video page; videoView and
     * playButton come from it, while pictureView is re-pointed at the cover image of the most
     * recently bound video page.
     */
    private View videoPlayView;
    private TXCloudVideoView videoView;
    private ImageView pictureView, playButton;
    private View placeholderView;

    private LinearLayout likeVideoLayout;
    /**
     * Angel data from bindAngel, read by showAngelDialog; it stays null in check mode because
     * bindAngel returns before storing it.
     */
    private Angel angel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_header;
    }

    /**
     * Opens the chat screen for the viewed user, addressed by id or, when id is empty, by
     * beautyId; the flag is set before the launch so the host can tell a chat was opened from this
     * header.
     */
    private void startChat() {
        if (userBean == null) {
            return;
        }
        chatStarted = true;

        String targetId = TextUtils.isEmpty(userBean.id) ? userBean.beautyId : userBean.id;

        RongConversationActivity.start(
                mActivity, targetId, userBean.nickname, userBean.headPic, true, false, 2, "1"
        );
    }

    /**
     * Toggles the voice intro: a visible play icon means nothing is playing, so the tap starts
     * playback; otherwise playback stops and the icon returns.
     */
    private void playSound() {
        boolean shouldStart = soundImage.isShown(); // 图标不可见说明正在播放，点击则停止
        if (!shouldStart) {
            audioPlayer.stop();
            soundImage.setVisibility(View.VISIBLE);
            svgaImage.setVisibility(View.GONE);
            svgaImage.stopAnimation();
        } else {

            if (userBean == null) {
                return;
            }
            if (isSoundPlaying()) {
                AppUtils.showToastRes(R.string.record_play_is_playing);
                return;
            }
            // Stopping first resets the shared player before the new URL is loaded.
            audioPlayer.stop();
            audioPlayer.play(userBean.audioUrl);

            // The animation replaces the icon only once the asset has decoded; onError leaves the
            // play icon showing even though the audio has already started.
            svgaParser.decodeFromAssets("sound_card_play.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    svgaImage.setVisibility(View.VISIBLE);
                    soundImage.setVisibility(View.GONE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }
            });
        }
    }

    /**
     * Opens the tapped carousel item, after a double-tap guard and a login check that may itself
     * stop the action.
     */
    private void onMediaClicked(int pos) {
        // 在banner的onItemOnclick方法中添加一个防止快速连点逻辑
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // Only position 0 can open the full-screen player, and only when its media type is 2;
        // every other tap opens the image browser at the tapped index.
        if (pos == 0 && albumList.get(pos).getMediaType() == 2) {
            OperationHelper.build().onTargetUserEvent("EnterIntroductionvideoPageOfPersonalHomepage", this.userId);

            startActivity(new Intent(requireContext(), VideoPlayerActivity.class).putExtra("key_video_url", albumList.get(pos).getVideoUrl()));
        } else {
            ArrayList<String> urls = new ArrayList<>();
            for (AlbumBean bean : albumList) {
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.indexOf("://") == -1) {
                        url = "file://" + url;
                    }
                    urls.add(url);
                }
            }
            OperationHelper.build().onTargetUserEvent("EnterAlbumDetailsPageOfPersonalHomepage", this.userId);

            ImageBrowserActivity.start(
                    getActivity(), urls, pos, false);
        }
    }

    /**
     * Used as the RxBus consumer in initListeners; shows whichever of nickname and remark
     * UserNameHelper.chooseName returns.
     */
    private void refreshNickname(UserNameEvent event) throws Exception {
        String nick = event.getNickname();
        String remark = event.getRemark();
        nicknameText.setText(UserNameHelper.chooseName(nick, remark));
    }

    private void onFollowersCountClick(View view) {
        openFollowers();
    }

    private void onFollowingCountClick(View view) {
        openFollowing();
    }

    private void onSoundClick(View view) {
        playSound();
    }

    private void onAngelBorderClick(View view) {
        showAngelDialog();
    }

    private void onAngelDefaultClick(View view) {
        showAngelDialog();
    }

    /**
     * Opens the live room whose rid comes from the extra info captured when bindExtraInfo set this
     * listener.
     */
    private void onLiveTagClick(DynamicDetail extraBean, View view) {
        AppRouter.openLiveMediaPlayerByRid(
                getContext(), extraBean.getRid()
        );
    }

    /**
     * Both angel dialogs' confirm buttons close the dialog and then open a chat with the viewed
     * user.
     */
    private void onRequireDialogConfirm(CommonDialog dialog, View v) {
        dialog.dismiss();
        startChat();
    }

    private void onAngelDialogConfirm(CommonDialog dialog, View v) {
        dialog.dismiss();
        startChat();
    }

    private void hideAngelTips() {
        angelTipsIcon.setVisibility(View.GONE);
    }

    /**
     * Callback from ViewAnimations.scaleFadeIn: 0 hides the tips icon after 3000 ms, and 1 stores
     * "hasShowTips" so showAngelTipsOnce will not show it again; other values do nothing. The null
     * return stands for Kotlin Unit.
     */
    private Unit handleTipsResult(Integer click) {
        if (click == 0) {
            angelTipsIcon.postDelayed(this::hideAngelTips, 3000);
        } else if (1 == click) {
            MmkvHelper.INSTANCE.putValue("hasShowTips", true);
        }
        return null;
    }

    /**
     * Public method reference handed to scaleFadeIn; it only forwards to handleTipsResult.
     */
    public Unit onTipsResult(Integer click) {
        handleTipsResult(click);
        return null;
    }


    @Override
    protected void initData(Bundle saveBundle) {
        // Uses audioPlayer, so initMembers must already have run; the listener restores the play
        // icon and duration label whenever playback stops.
        svgaParser = new SVGAParser(mActivity);
        audioPlayer.setPlayerListener(new Player.PlayerAdapter() {
            @Override
            public void onStop() {
                soundImage.setVisibility(View.VISIBLE);
                svgaImage.stopAnimation();
                svgaImage.setVisibility(View.GONE);
                // Reads userBean, so a bean must be bound whenever playback can stop; playSound
                // only starts playback after checking it.
                soundTimeText.setText(userBean.audioLength + "''");
            }

            @Override
            public void onError(@NotNull Exception e) {
                AppUtils.showToastRes(R.string.record_play_fail);
            }
        });
    }

    @Override
    protected void initMembers() {
        // One player per fragment, built on the application context and released in onDestroy.
        audioPlayer = PlayerManager.INSTANCE.createPlayer(mActivity.getApplicationContext(), false);

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews() {
        followersCountText = rootView.findViewById(com.lormedex.calridex.R.id.tv_followers_count);
        followingCountText = rootView.findViewById(com.lormedex.calridex.R.id.tv_following_count);
        genderText = rootView.findViewById(R.id.tv_gender);
        constellationText = rootView.findViewById(R.id.tv_constellation);
        nicknameText = rootView.findViewById(com.lormedex.calridex.R.id.tv_nickname);
        soundLayout = rootView.findViewById(R.id.lySound);
        soundImage = rootView.findViewById(R.id.ivImg);
        svgaImage = rootView.findViewById(com.lormedex.calridex.R.id.ivSvga);
        soundTimeText = rootView.findViewById(R.id.tvTime);
        bannerView = rootView.findViewById(R.id.banner_view);
        realNameIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivRealName);
        newOneIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivNewOne);
        angelGroup = rootView.findViewById(R.id.groupAngel);
        angelBorder = rootView.findViewById(R.id.ivAngelBorder);
        angelImage = rootView.findViewById(R.id.ivAngel);
        onlineText = rootView.findViewById(R.id.tv_online);

        wealthIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivWealth);
        charmIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivCharm);
        wealthCharmLayout = rootView.findViewById(R.id.llWealthAndCharm);

        angelNameText = rootView.findViewById(R.id.tvAngelName);
        intimacyLevelText = rootView.findViewById(R.id.tvIntimacyLevelName);
        infoLayout = rootView.findViewById(com.lormedex.calridex.R.id.llInfo);
        containerLayout = rootView.findViewById(com.lormedex.calridex.R.id.ll_container);
        angelTipsIcon = rootView.findViewById(R.id.ivAngelTips);
        cityDistanceText = rootView.findViewById(R.id.tvCityDistance);
        vipLogo = rootView.findViewById(com.lormedex.calridex.R.id.ivVipLogo);
        likeVideoLayout = rootView.findViewById(com.lormedex.calridex.R.id.vItemLikeVideo);

        angelDefaultIcon = rootView.findViewById(R.id.ivAngelDefault);
        chatWithIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivChatWith);
        liveText = rootView.findViewById(R.id.tvLive);


        if (AppConfig.getInstance().isCheckMode()) {
            // 审核模式下隐藏守护相关
            angelGroup.setVisibility(View.GONE);
            vipLogo.setVisibility(View.GONE);
        }

        // The player is muted and does not loop, so a finished video raises the end event handled
        // in initListeners rather than restarting.
        vodPlayConfig = new TXVodPlayConfig();
        vodPlayConfig.setCacheFolderPath("");
        // 设置最多缓存个数
        vodPlayConfig.setMaxCacheItems(10);
        vodPlayer = new TXVodPlayer(mActivity);
        vodPlayer.setConfig(vodPlayConfig);
        vodPlayer.setLoop(false);
        vodPlayer.setMute(true);
    }

    @Override
    protected void initListeners() {
        followersCountText.setOnClickListener(this::onFollowersCountClick);
        rootView.findViewById(R.id.tv_followers).setOnClickListener(this::onFollowersLabelClick);
        followingCountText.setOnClickListener(this::onFollowingCountClick);
        rootView.findViewById(R.id.tv_following).setOnClickListener(this::onFollowingLabelClick);
        soundLayout.setOnClickListener(this::onSoundClick);
        angelBorder.setOnClickListener(this::onAngelBorderClick);
        angelDefaultIcon.setOnClickListener(this::onAngelDefaultClick);

        // Nickname updates from RxBus are applied until ON_DESTROY, when AutoDispose ends the
        // subscription.
        RxBus.getInstance().toObservable(UserNameEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::refreshNickname);

        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // 2006: 播放结束
                if (event == 2006 && !lastPageReached) {
                    pictureView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    if (albumList.size() > 1) {
                        bannerView.resumeAutoPlayImmediately(); // 播放结束后立即恢复轮播
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the video player and detaches its views before the base teardown, then releases
        // the audio player and leaves EventBus.
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.removeVideoView();
            videoView.removeFocusIndicatorView();
        }
        super.onDestroy();
        audioPlayer.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnStopVideoEvent event) {
        if (videoView != null && pictureView != null && playButton != null) {
            vodPlayer.pause();
            videoView.onPause();
            pictureView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
        if (!lastPageReached) {
            bannerView.resumeAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        audioPlayer.stop();
        soundImage.setVisibility(View.VISIBLE);
        svgaImage.setVisibility(View.GONE);
        svgaImage.stopAnimation();
        if (vodPlayer != null && videoView != null && playButton != null && pictureView != null) {
            vodPlayer.pause();
            videoView.onPause();
            playButton.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        audioPlayer.stop();
        soundImage.setVisibility(View.VISIBLE);
        svgaImage.setVisibility(View.GONE);
        svgaImage.stopAnimation();
    }

    private boolean isSoundPlaying() {
        // 暂时没有实现
        return false;
    }

    /**
     * Copies userBean into the header views and then, unless refreshing, rebuilds the carousel and
     * its listeners; empty follower and following counts show "0".
     */
    private void bindUserInfo() {
        if (userBean == null) {
            return;
        }
        String nickname = userBean.nickname;
        String remarkname = userBean.remark;
        String headPic = userBean.headPic;
        String authimg = userBean.verifyInfo;
        String birthday = userBean.birthday;
        String sign = userBean.signature;

        String followers = userBean.fansNum;
        String follows = userBean.attentionNum;

        String size = userBean.level;

        if (TextUtils.isEmpty(followers)) {
            followers = "0";
        }
        if (TextUtils.isEmpty(follows)) {
            follows = "0";
        }
        followersCountText.setText(followers);
        followingCountText.setText(follows);

        String rank = userBean.moderatorLevel;
        List<String> badges = userBean.medals;
        String careNum = userBean.guardNum;
        String idAvatar = userBean.fansMedal;
        String ableVip = userBean.vip;
        // Falls back to 1 when sex is null or not a number, since Integer.parseInt throws
        // NumberFormatException for both; 1 selects the boy icon and colour, any other value the
        // girl ones.
        int sex = 1;
        try {
            String userSex = userBean.sex;
            sex = Integer.parseInt(userSex);
        } catch (NumberFormatException ignore) {

        }

        // In check mode the VIP logo keeps the GONE state set in initViews; levels 1 and 4 share
        // the month icon, 2 shows season, 3 shows year, and any other value hides it.
        if (!AppConfig.getInstance().isCheckMode()) {
            switch (userBean.vipLevel) {
                case 1:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_month);
                    break;
                case 2:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_season);
                    break;
                case 3:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_year);
                    break;
                case 4:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_month);
                    break;
                default:
                    vipLogo.setVisibility(View.GONE);
                    break;
            }
        }
        likeVideoLayout.setVisibility(userBean.likeReceiveCall ? View.VISIBLE : View.GONE);
        nicknameText.setText(UserNameHelper.chooseName(nickname, remarkname));


        int gender = sex == 1 ? com.lormedex.calridex.R.drawable.icon_friends_boy : com.lormedex.calridex.R.drawable.icon_friends_girl;
        chatWithIcon.setVisibility(AutoDialEligibility.INSTANCE.isAutoDialAllowed(sex) ? View.VISIBLE : View.GONE);
        genderText.setBackgroundDrawable(getResources().getDrawable(gender));
        genderText.setTextColor(getResources().getColor(sex == 1 ? com.yanzhenjie.album.R.color.color_age_man : com.yanzhenjie.album.R.color.color_age_woman));
        // 星座&年龄
        String[] infos = (birthday == null ? null : birthday.split("-"));
        // Age is the current year minus the first dash-separated part, so a year part 30 below the
        // current year shows "30"; a negative result leaves the badge text as it was, and a
        // birthday without exactly three parts hides the constellation view instead.
        if (infos != null && infos.length == 3) {
            int currentYear = DateFormatUtils.getCurrentYear();
            int age = currentYear - Integer.valueOf(infos[0]);
            if (age >= 0) {
                genderText.setText((String.valueOf(age)));
            }
        } else {
            constellationText.setVisibility(View.GONE);
        }
        if (isBlankText(sign)) {
            getString(com.lormedex.calridex.R.string.empty_bio);
        }

        // Duration is shown as the number followed by two quotes, for example audioLength 12 gives
        // "12''"; autoplay happens only when there is no intro video and this is not a refresh
        // bind.
        if (TextUtils.isEmpty(userBean.audioUrl)) {
            soundLayout.setVisibility(View.GONE);
        } else {
            soundLayout.setVisibility(View.VISIBLE);
            soundTimeText.setText(userBean.audioLength + "''");
            if (!isSoundPlaying() && TextUtils.isEmpty(userBean.dvUrl) && !refreshing) {
                playSound();// 自动播放
            }
        }

        // The first entry comes from dvUrl when present, otherwise from the avatar; onMediaClicked
        // and the page listener treat position 0 specially.
        albumList = new ArrayList<>();
        if (!TextUtils.isEmpty(userBean.dvUrl)) {
            albumList.add(new AlbumBean(-1, userBean.headPic, userBean.dvUrl, null, 1));
        } else {
            AlbumBean avatarBean = new AlbumBean(0, userBean.headPic, null, 1, 1);
            albumList.add(avatarBean);
        }
        for (AlbumBean bean : userBean.gallery) {
            albumList.add(bean);
            // The size check runs after each add, capping the list at 11: with 15 gallery items
            // only the first 10 follow the first entry.
            if (albumList.size() >= 11) {
                break;
            }
        }

        newOneIcon.setVisibility(userBean.novice ? View.VISIBLE : View.GONE);

        // 根据在线状态添加 左上角图标
        if (userBean.isOnline()) {
            onlineText.setVisibility(View.VISIBLE);
        } else {
            onlineText.setVisibility(View.GONE);
        }

        // A refresh bind stops here, leaving the carousel and its listeners as the earlier bind
        // set them up.
        if (refreshing) {
            return;
        }
        bannerView.setSinglePlay(true);
        // Each page inflates its own layout; images load with a 150 ms cross-fade and a fallback
        // drawable on error.
        bannerView.setViewHolder(new BannerView.ItemViewFactory() {
            @Override
            public View createView(int position) {
                return LayoutInflater.from(requireContext()).inflate(R.layout.item_banner_video_date_detail, null);
            }

            @Override
            public void bindView(View view, int position) {
                ImageView imageView = view.findViewById(R.id.vPicture);
                ViewGroup viewGroup = view.findViewById(R.id.vVideoPlayRoot);
                AlbumBean bean = albumList.get(position);
                RequestOptions requestOptions = new RequestOptions()
                        .error(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
                Glide.with((Activity) mActivity)
                        .load(bean.getUrl())
                        .apply(requestOptions)
                        .transition(new DrawableTransitionOptions().crossFade(150))
                        .into(imageView);
                if (bean.getMediaType() != 2) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // Created on the first video page bound; later video pages reuse it and only
                    // move pictureView to their own cover.
                    if (videoPlayView == null) {
                        videoPlayView = View.inflate(mActivity, R.layout.layout_video_play_view, null);
                        videoView = videoPlayView.findViewById(com.lormedex.calridex.R.id.vTXCloudVideoView);
                        playButton = videoPlayView.findViewById(R.id.vPlay);
                    }
                    pictureView = imageView;
                    // The parent check avoids adding a view that already has a parent, which
                    // Android rejects; index 0 places the video below the page's other children.
                    if (videoPlayView.getParent() == null) {
                        viewGroup.addView(videoPlayView, 0);
                    }
                    // Playback starts 500 ms after the page is bound.
                    new Handler().postDelayed(() -> playVideo(bean), 500);
                }
            }

            // Skipped once the last page was reached; otherwise binds the player to the shared
            // view, pauses auto-scroll so the carousel stays on the playing page, and hides the
            // cover and play button.
            private void playVideo(AlbumBean bean) {
                if (!lastPageReached) {
                    vodPlayer.setPlayerView(videoView);
                    vodPlayer.startPlay(bean.getVideoUrl());
                    bannerView.pauseAutoPlay();
                    pictureView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        // A single item is never auto-scrolled.
        if (albumList.size() == 1) {
            bannerView.setAutoPlayable(false);
        } else {
            bannerView.setAutoPlayable(true);
        }
        bannerView.setData(albumList);

        bannerView.setOnPagerChangedListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: ------pos------" + position);
                // With 4 items, selecting position 3 sets the flag.
                if (position == albumList.size() - 1) {
                    lastPageReached = true;
                }
                // Any page but the first resumes auto-scroll; coming back to the first page after
                // the last has been seen stops auto-scroll and pauses a first-page video that has
                // a url.
                if (position != 0) {
                    bannerView.resumeAutoPlay();
                } else {
                    if (lastPageReached) {
                        bannerView.pauseAutoPlay();
                        if (albumList.get(position).getMediaType() == 2 && albumList.get(position).getVideoUrl() != null && !albumList.get(position).getVideoUrl().isEmpty()) {
                            vodPlayer.pause();
                            if (videoView != null && pictureView != null && playButton != null) {
                                videoView.onPause();
                                pictureView.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        bannerView.setOnItemClickListener(position -> onMediaClicked(position));

    }

    /**
     * Double-tap guarded; shows a toast on the user's own profile, does nothing without angel
     * data, and shows a toast when the current user already is the angel. A uid of "0" opens the
     * requirement dialog, otherwise a dialog with both avatars; confirming either one opens a
     * chat.
     */
    private void showAngelDialog() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            AppUtils.showToastRes(R.string.can_not_be_own_angel);
            return;
        }
        if (angel == null || angel.isNull()) {
            return;
        }
        if ("0".equals(angel.getUid())) {
            View viewGroup = LayoutInflater.from(getContext()).inflate(R.layout.dialog_to_other_angel, null);
            TextView tvRequire = viewGroup.findViewById(R.id.tvRequire);
            TextView tvCurrentValue = viewGroup.findViewById(R.id.tvCurrentValue);
            TextView tvCancel = viewGroup.findViewById(com.lormedex.calridex.R.id.tvCancel);
            TextView tvConfirm = viewGroup.findViewById(com.lormedex.calridex.R.id.tvConfirm);
            tvRequire.setText(AppUtils.getFormattedString(
                    R.string.familiar_value, angel.getMinIntimacy()
            ));

            tvCurrentValue.setText(AppUtils.getFormattedString(
                    R.string.current_familiar_value_is, angel.getMyIntimacy()
            ));

            // Width is the screen width minus 45 dp, scaled by 1.1: on a 1080 px screen where 45
            // dp is 135 px, (1080 − 135) × 1.1 = 1039.5, cast to 1039.
            int width = (int) ((ScreenUtils.getScreenWidth(getContext()) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45)) * 1.1);
            CommonDialog dialog = new CommonDialog.Builder(getContext()).setCornerRadius(19.0f).setWidth(width).setContentView(viewGroup).build();

            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            tvConfirm.setOnClickListener(v -> onRequireDialogConfirm(dialog, v));
            dialog.show();

        } else {
            if (TextUtils.equals(UserInfoConfig.getInstance().id, angel.getUid())) {
                AppUtils.showToastRes(R.string.you_are_angel);
                return;
            }
            View viewGroup = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_angel, null);
            CornerImageView ivAvatar = viewGroup.findViewById(com.yanzhenjie.album.R.id.ivAvatar);
            CornerImageView ivAvatarAngel = viewGroup.findViewById(R.id.ivAvatarAngel);
            TextView tvRequire = viewGroup.findViewById(R.id.tvRequire);
            TextView tvCurrentValue = viewGroup.findViewById(R.id.tvCurrentValue);
            TextView tvCancel = viewGroup.findViewById(com.lormedex.calridex.R.id.tvCancel);
            TextView tvConfirm = viewGroup.findViewById(com.lormedex.calridex.R.id.tvConfirm);
            // Uses the placeholder when no profile bean is bound yet.
            if (userBean != null) {
                ImageLoader2.getInstance().loadImage(getContext(), ivAvatar, userBean.headPic, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
            } else {
                ivAvatar.setImageResource(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
            }
            ImageLoader2.getInstance().loadImage(getContext(), ivAvatarAngel, angel.getHeadPic(), com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);

            tvRequire.setText(AppUtils.getFormattedString(
                    R.string.familiar_value, angel.getMinIntimacy()
            ));

            tvCurrentValue.setText(AppUtils.getFormattedString(
                    R.string.current_familiar_value_is, angel.getMyIntimacy()
            ));

            int width = (int) ((ScreenUtils.getScreenWidth(getContext()) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45)) * 1.1);
            CommonDialog dialog = new CommonDialog.Builder(getContext()).setCornerRadius(19.0f).setWidth(width).setContentView(viewGroup).build();
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            tvConfirm.setOnClickListener(v -> onAngelDialogConfirm(dialog, v));
            dialog.show();
        }
    }

    /**
     * Shows the tips icon with a scale-fade animation only outside check mode, only while
     * "hasShowTips" has not been stored, and not when the icon is already visible.
     */
    private void showAngelTipsOnce() {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        boolean hasShowTips = MmkvHelper.INSTANCE.getBooleanOrDefault("hasShowTips", Boolean.FALSE);
        if (!hasShowTips && angelTipsIcon.getVisibility() != View.VISIBLE) {
            angelTipsIcon.setVisibility(View.VISIBLE);
            ViewAnimations.scaleFadeIn(angelTipsIcon, this::onTipsResult);
            return;
        }
    }

    private void enterUserRoom() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (userBean == null) {
            return;
        }
        if (LiveRoomState.getCurrentRoomId() != null && TextUtils.equals(LiveRoomState.getCurrentRoomId(), userBean.rid)) {
            // 同一场直播间不再重复登录
            AppUtils.showToastRes(com.lormedex.calridex.R.string.you_have_in_this_room);
            return;
        }


        if (LiveRoomState.isLiving()) {
            AppUtils.showToastRes(com.lormedex.calridex.R.string.you_are_in_living);
        } else {
            // 进新的直播间
            EventBus.getDefault().post(new JumpLiveEvent());
            AppRouter.openLiveMediaPlayerByRid(
                    getContext(), userBean.rid
            );
        }
    }

    private void onFollowersLabelClick(View view) {
        openFollowers();
    }

    private void onFollowingLabelClick(View view) {
        openFollowing();
    }

    /**
     * Opens the list with the viewed user's id, the isSelf flag from setUserId and the base
     * activity's request code; it does nothing before a bean is bound.
     */
    public void openFollowers() {
        if (userBean == null) {
            return;
        }
        FollowersActivity.start(mActivity, userId, isSelf, BaseMFragmentActivity.REQUEST_CODE);
    }

    public void openFollowing() {
        if (userBean == null) {
            return;
        }
        FollowingActivity.start(mActivity, userId, isSelf, BaseMFragmentActivity.REQUEST_CODE);
    }

    /**
     * In check mode returns before storing the angel, so its views stay hidden. A uid of "0" shows
     * only the default icon; any other uid shows the name, border and avatar styled by intimacy
     * level.
     */
    void bindAngel(Angel angel) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        this.angel = angel;
        if (angel == null || angel.isNull()) {
            angelGroup.setVisibility(View.GONE);
            return;
        } else {
            angelGroup.setVisibility(View.VISIBLE);
        }

        int level = angel.getIntimacyLevel();
        String uid = angel.getUid();
        if ("0".equals(uid)) {
            angelNameText.setVisibility(View.GONE);
            angelBorder.setVisibility(View.GONE);
            intimacyLevelText.setVisibility(View.GONE);
            angelDefaultIcon.setVisibility(View.VISIBLE);

        } else {
            angelDefaultIcon.setVisibility(View.GONE);
            angelNameText.setVisibility(View.VISIBLE);
            angelBorder.setVisibility(View.VISIBLE);
            angelImage.setVisibility(View.VISIBLE);
            // Tests the raw level, before the clamp below.
            if (level == 0) {
                intimacyLevelText.setVisibility(View.GONE);
            } else {
                intimacyLevelText.setVisibility(View.VISIBLE);
            }

            angelNameText.setText(angel.getNickname());
            intimacyLevelText.setText(angel.getLevelName());
            // Passed through ExtensionsKt.clamp with bounds 0 and 8 before it is appended to the
            // colour and drawable names that are looked up by name.
            level = ExtensionsKt.clamp(level, 0, 8);
            intimacyLevelText.setTextColor(AppUtils.getColorByName("color_intimacy_level_" + level));
            angelNameText.setBackgroundResource(AppUtils.getDrawableIdByName("bg_others_guade_name_lv" + level));
            angelBorder.setImageResource(AppUtils.getDrawableIdByName("img_others_angle_lv" + level));
            ImageLoader2.getInstance().loadImage(mActivity, angelImage, angel.getHeadPic(), com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        }
        // Reached for both the default and the named angel, but not when angel data is missing.
        showAngelTipsOnce();
    }

    /**
     * Wealth and charm icons need valid levels; the live tag is touched only when extra info
     * exists, and is then shown only while isPlaying is true.
     */
    public void bindExtraInfo(DynamicDetail extraBean) {
        if (extraBean == null || !extraBean.hasValidLevels()) {
            wealthCharmLayout.setVisibility(View.GONE);
        } else {
            wealthCharmLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(mActivity, wealthIcon, Utils.getWealthLevelUrl(extraBean.getWealthLevel()));
            ImageLoader2.getInstance().loadImage(mActivity, charmIcon, Utils.getCharmLevelUrl(extraBean.getCharmLevel()));
        }

        // 直播间文案
        if (extraBean != null) {
            liveText.setText(extraBean.isPlaying() ? R.string.playing : R.string.rest);
            liveText.setSelected(extraBean.isPlaying());
            liveText.setVisibility(extraBean.isPlaying() ? View.VISIBLE : View.GONE);
            liveText.setOnClickListener(v -> onLiveTagClick(extraBean, v));
        }
    }

    /**
     * The flag is stored before binding because bindUserInfo reads refreshing to decide on
     * autoplay and the carousel rebuild.
     */
    void setUserInfo(OtherUserBean person, boolean shouldRefresh) {
        userBean = person;
        refreshing = shouldRefresh;
        bindUserInfo();
    }

    /**
     * equals is called on the current user's id, so that id must be set before this call.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        isSelf = UserInfoConfig.getInstance().id.equals(this.userId);
    }

    /**
     * Overwrites the flag startChat sets; the argument is stored as given.
     */
    public void setChatStarted(boolean shouldRefresh) {
        this.chatStarted = shouldRefresh;
    }

    public boolean isChatStarted() {
        return chatStarted;
    }
}
