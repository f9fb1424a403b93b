package com.zenlemex.chatapp.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.image2.ImageLoader2;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean;
import com.zenlemex.chatapp.pickup.DynamicItemListener;
import com.zenlemex.chatapp.pickup.ResultCallback;
import com.tencent.rtmp.TXLiveConstants;

import java.util.List;

/**
 * 一条动态：头像、昵称、内容、图片(DynamicNineGridLayout)或视频、点赞/评论/打招呼。子 View 写在布局里(item_dynamic_list)。
 * 视频区 {@link #getVideoLayout()} 由播放管理器挂上播放画面；点击播放时通过 videoActionListener.onError(url) 请求播放。
 */
public class DynamicItemView extends LinearLayout {

    private DynamicBean mData;
    private int tabType;
    private int position = -1;
    private DynamicItemListener listener;
    private ImageView likeView;
    private ResultCallback videoActionListener;

    private ImageView avatarView, coverView, playView, hiView;
    private TextView nickNameText, ageText, timeText, contentText, likeNumText, commentNumText;
    private DynamicNineGridLayout picsLayout;
    private View videoRoot;
    private FrameLayout videoLayout;

    public DynamicItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.ivAvatar);
        nickNameText = findViewById(R.id.tvNickName);
        ageText = findViewById(R.id.tvGender);
        timeText = findViewById(R.id.tvTime);
        contentText = findViewById(R.id.tv_content);
        picsLayout = findViewById(R.id.nineGrid);
        videoRoot = findViewById(R.id.rlVideo);
        videoLayout = findViewById(R.id.flVideo);
        coverView = findViewById(R.id.ivVideoCover);
        playView = findViewById(R.id.ivVideoPlay);
        likeNumText = findViewById(R.id.tvLikeNum);
        commentNumText = findViewById(R.id.tvCommentNum);
        hiView = findViewById(R.id.iv_hi);
        likeView = findViewById(R.id.ivIsLike);

        avatarView.setOnClickListener(v -> {
            if (listener != null && mData != null) listener.onTagClicked(mData.getUid());
        });
        setOnClickListener(v -> {
            if (listener != null) listener.onDynamicClicked(mData);
        });
        setOnLongClickListener(v -> {
            if (listener != null) listener.onDynamicLongClicked(mData);
            return true;
        });
        findViewById(R.id.llLike).setOnClickListener(v -> {
            if (listener != null) listener.onAvatarClicked(mData, likeView);
        });
        findViewById(R.id.llComment).setOnClickListener(v -> {
            if (listener != null) listener.onLikeClicked(mData);
        });
        hiView.setOnClickListener(v -> {
            if (listener != null && mData != null) listener.onUserClicked(mData.getUid(), mData.getId());
        });
        coverView.setOnClickListener(v -> {
            if (listener != null) listener.onShareClicked(mData, coverView);
        });
        videoLayout.setOnClickListener(v -> {
            if (listener != null) listener.onShareClicked(mData, coverView);
        });
        picsLayout.setOnItemClickListener((parent, view, index, id) -> {
            if (listener != null) listener.onImageClicked(mData, mData.getPic().get(index));
        });
        playView.setOnClickListener(v -> {
            if (videoActionListener != null && mData != null && mData.hasVideo()) {
                videoActionListener.onCodeResult(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN, mData.getVideoInfo().getVideoUrl());
                videoActionListener.onError(mData.getVideoInfo().getVideoUrl());
            }
        });
    }

    public DynamicBean getMData() {
        return mData;
    }

    public void setMData(DynamicBean data) {
        this.mData = data;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getTabType() {
        return tabType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public FrameLayout getVideoLayout() {
        return videoLayout;
    }

    public void setOnDynamicClickListener(DynamicItemListener listener, ImageView likeView) {
        this.listener = listener;
        this.likeView = likeView;
    }

    public void setVideoActionListener(ResultCallback videoActionListener) {
        this.videoActionListener = videoActionListener;
    }

    public void setData(DynamicBean data) {
        this.mData = data;
        ImageLoader2.getInstance().loadImage(getContext(), avatarView, data.getHeadPic(), R.drawable.default_avatar, R.drawable.default_avatar);
        nickNameText.setText(TextUtils.isEmpty(data.getRemark()) ? data.getNickname() : data.getRemark());
        ageText.setText(String.valueOf(data.getAge()));
        ageText.setSelected(data.getSex() == 2);
        timeText.setText(data.getAddTime());
        if (TextUtils.isEmpty(data.getContent())) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setVisibility(VISIBLE);
            contentText.setText(data.getContent());
        }
        likeNumText.setText(String.valueOf(data.getLikeNum()));
        commentNumText.setText(String.valueOf(data.getReplyNum()));
        if (likeView != null) likeView.setSelected(data.isLike());
        hiView.setSelected(data.isManualGreet());

        List<DynamicImageBean> pics = data.getPic();
        if (data.hasVideo()) {
            picsLayout.setVisibility(GONE);
            videoRoot.setVisibility(VISIBLE);
            String cover = data.getVideoInfo().getCoverUrl();
            ImageLoader2.getInstance().loadImage(getContext(), coverView, cover, R.drawable.default_image, R.drawable.default_image);
            showPauseState();
        } else {
            videoRoot.setVisibility(GONE);
            picsLayout.setVisibility(pics == null || pics.isEmpty() ? GONE : VISIBLE);
            picsLayout.setImagesData(pics);
        }
    }

    /**
     * 暂停状态：显示封面和播放按钮
     */
    public void showPauseState() {
        coverView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
    }

    public void onVideoPlay() {
        coverView.setVisibility(GONE);
        playView.setVisibility(GONE);
    }

    public void onVideoPause() {
        showPauseState();
    }

    public void onVideoRelease() {
        showPauseState();
    }
}
