package com.zenlemex.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 他人主页底部操作栏。点击回调的按钮编号：0 视频（价格）、1 私聊、2 打招呼、3 通话、4 关注/取消关注
 */
public class ProfileBottomView extends LinearLayout {

    public static final int ACTION_VIDEO = 0;
    public static final int ACTION_CHAT = 1;
    public static final int ACTION_GREET = 2;
    public static final int ACTION_CALL = 3;
    public static final int ACTION_FOLLOW = 4;

    private final View videoBtn;
    private final View callBtn;
    private final View greetBtn;
    private final TextView followBtn;
    private final View videoToast;
    private Function1<Integer, Unit> mListener;

    public ProfileBottomView(Context context) {
        this(context, null);
    }

    public ProfileBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.lormedex.calridex.R.layout.view_profile_bottom, this, true);
        videoBtn = findViewById(com.lormedex.calridex.R.id.tvBottomVideo);
        View chatBtn = findViewById(com.lormedex.calridex.R.id.tvBottomChat);
        greetBtn = findViewById(com.lormedex.calridex.R.id.tvBottomGreet);
        callBtn = findViewById(com.lormedex.calridex.R.id.tvBottomCall);
        followBtn = findViewById(com.lormedex.calridex.R.id.tvBottomFollow);
        videoToast = findViewById(com.lormedex.calridex.R.id.tvBottomVideoToast);
        videoBtn.setOnClickListener(v -> dispatch(ACTION_VIDEO));
        chatBtn.setOnClickListener(v -> dispatch(ACTION_CHAT));
        greetBtn.setOnClickListener(v -> dispatch(ACTION_GREET));
        callBtn.setOnClickListener(v -> dispatch(ACTION_CALL));
        followBtn.setOnClickListener(v -> dispatch(ACTION_FOLLOW));
    }

    private void dispatch(int action) {
        if (mListener != null) {
            mListener.invoke(action);
        }
    }

    public void setMListener(Function1<Integer, Unit> listener) {
        this.mListener = listener;
    }

    /** 视频与通话按钮是否显示 */
    public void setCallVisible(boolean visible) {
        videoBtn.setVisibility(visible ? VISIBLE : GONE);
        callBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 打招呼按钮是否显示 */
    public void setMoreVisible(boolean visible) {
        greetBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 视频按钮上方的提示气泡 */
    public void setVideoToastVisible(boolean visible) {
        videoToast.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 已关注 */
    public void setFollow() {
        followBtn.setText(com.lormedex.calridex.R.string.friends_followed);
        followBtn.setSelected(true);
    }

    /** 未关注 */
    public void setUnFollow() {
        followBtn.setText(com.lormedex.calridex.R.string.friends_follow);
        followBtn.setSelected(false);
    }
}
