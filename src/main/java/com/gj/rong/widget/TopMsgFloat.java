/*
 * Shows one chat message pinned in a floating bar with the sender's avatar, name, age and gender,
 * an optional role icon, family frame and medal, and the message text with tags and emoji.
 * showMessage fills the views and starts a countdown of showSeconds; when it ends, the listener's
 * onItemClick is called with this view and the sender's identity, which callers can use to show
 * the next message. lastMsgTime records when the current message appeared and is cleared when the
 * countdown ends, which is what isExpired checks. reset() stops a pending countdown and drops the
 * user and listener, so no later callback arrives.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.room.UserActionListener;
import com.gj.rong.room.message.RoomCustomExtra;
import com.gj.rong.room.message.SimpleUserInfo;
import com.gj.rong.room.span.AtTagFormatter;
import com.gj.rong.utils.ClickEventBus;

import app.common.res.R;

import com.gj.rong.emoji.EmojiParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import image.loader.request.ImageLoader;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.util.AppUtils;

public class TopMsgFloat extends FrameLayout {
    private ImageView avatarView;
    private TextView nicknameView;
    private GenderAgeTextView genderAgeView;
    private ImageView identityIcon;
    private TextView contentView;
    private UserActionListener listener;
    /**
     * 消息显示时间，单位：秒
     */
    private int showSeconds = 30;
    /**
     * The countdown of the current message; it is disposed before a new one starts or on reset, so
     * only the latest message ever calls back.
     */
    private Disposable countdownDisposable;
    private SimpleUserInfo userInfo;
    /**
     * Millisecond time the current message was shown, or 0 after its countdown ended, which makes
     * isExpired true.
     */
    private long lastMsgTime;
    private ImageView familyFrameView;
    private ImageView familyMedalView;
    private boolean showIdentity = false;

    /**
     * The identity flag is set after the chained constructors have inflated the layout, which is
     * fine because it is only read in showMessage.
     */
    public TopMsgFloat(@NonNull Context context, boolean show) {
        this(context, null);
        showIdentity = show;
    }

    public TopMsgFloat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMsgFloat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.gj_strongroom_top_msg_float, this);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_rec_msg_nickname);
        genderAgeView = findViewById(R.id.tv_rec_msg_genderAge);
        identityIcon = findViewById(R.id.iv_rec_msg_identity);
        contentView = findViewById(R.id.title);
        familyFrameView = findViewById(R.id.iv_rec_msg_family_frame);
        familyMedalView = findViewById(R.id.iv_rec_msg_family_medal);
        avatarView.setOnClickListener(this::onAvatarClick);
    }

    /**
     * Forwards a tap on the avatar only when a message with a user has been shown and a listener
     * is set.
     */
    private void onAvatarClick(View view) {
        if (null != userInfo && null != listener) {
            listener.onUserSelected(userInfo);
        }

    }

    /**
     * The tick and the error path both end the display the same way, so a failing timer still
     * moves on; a message without a user reports identity 0.
     */
    private void onCountdownTick(RoomCustomExtra extra, Long tick) throws Exception {
        notifyListener(null != extra.user ? extra.user.identity : 0);
    }

    private void onCountdownError(RoomCustomExtra extra, Throwable throwable) throws Exception {
        notifyListener(null != extra.user ? extra.user.identity : 0);
    }

    /**
     * Clears lastMsgTime before calling back, so a listener that checks isExpired sees the message
     * as expired.
     */
    private void notifyListener(int identity) {
        lastMsgTime = 0;
        if (null != listener) listener.onItemClick(this, identity);
    }

    /**
     * Compares elapsed time with showSeconds in milliseconds; with the default of 30 the message
     * counts as expired more than 30000 ms after it was shown.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastMsgTime > showSeconds * 1000;
    }

    /**
     * Stops the pending countdown and drops the user and listener, so neither a late tick nor an
     * avatar tap reaches the old listener.
     */
    public void reset() {
        if (null != countdownDisposable && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        userInfo = null;
        listener = null;
    }

    /**
     * A null extra is ignored. Otherwise the message is shown and a new countdown starts. msgInfo
     * is read without a null check, so each extra passed in needs one.
     */
    public void showMessage(RoomCustomExtra extra) {
        if (null == extra) return;
        lastMsgTime = System.currentTimeMillis();
        if (null != countdownDisposable && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // When the message has no user, the avatar, name, age and identity views, and userInfo,
        // keep the values of the previous message.
        if (null != extra.user) {
            userInfo = extra.user;
            ImageLoader.getInstance().newBuilder()
                    .setErrorResId(R.drawable.izhuboicon96)
                    .setPlaceholderResId(R.drawable.izhuboicon96)
                    .setUrl(extra.user.headPic)
                    .into(getContext(), avatarView);
            nicknameView.setText(extra.user.nickname);
            genderAgeView.setAge(extra.user.age, extra.user.sex);
            // Only identities 1, 4, 5 and 6 have icons; any other value, or a view built without
            // showIdentity, hides the icon.
            if (showIdentity) {
                identityIcon.setVisibility(VISIBLE);
                if (extra.user.identity == 1) {
                    identityIcon.setImageResource(R.drawable.icon_room_manage);
                } else if (extra.user.identity == 4) {
                    identityIcon.setImageResource(R.drawable.icon_room_huiz);
                } else if (extra.user.identity == 5) {
                    identityIcon.setImageResource(R.drawable.icon_room_fangzhu);
                } else if (extra.user.identity == 6) {
                    identityIcon.setImageResource(R.drawable.icon_gf_zhuli);
                } else {
                    identityIcon.setVisibility(GONE);
                }
            } else {
                identityIcon.setVisibility(GONE);
            }
        }

        // Tags in the content are highlighted in the common_ff8000 colour, and tapping one posts a
        // ClickMessage with its jump key and uid on ClickEventBus; emoji codes are then turned
        // into images.
        CharSequence charSequence = AtTagFormatter.INSTANCE.format(extra.msgInfo.content, extra.msgInfo.jumps, contentView,
                AppUtils.getColor(R.color.common_ff8000), true, jumpInfo -> {
                    ClickMessage clickMessage = new ClickMessage(jumpInfo.jumpKey, jumpInfo.uid, "", "");
                    ClickEventBus.getInstance().post(clickMessage);
                });
        contentView.setText(EmojiParser.parse(charSequence));
        // The timer runs on the io scheduler but results are observed on the main thread, so the
        // listener and any view changes run on the UI thread.
        countdownDisposable = Observable.timer(showSeconds, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onCountdownTick(extra, tick), throwable -> onCountdownError(extra, throwable));
        // Both family images are loaded through the application context; for a message without a
        // user each load gets null instead of a URL.
        Glide.with(AppUtils.getApplicationContext()).load(null != extra.user ? extra.user.familyFrame : null).into(familyFrameView);
        Glide.with(AppUtils.getApplicationContext()).load(null != extra.user ? extra.user.familyMedal : null).into(familyMedalView);
    }

    public void setNextMsgListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Zero or negative values are ignored; the new length takes effect from the next showMessage,
     * since a running countdown keeps its own duration.
     */
    public void setShowTime(int second) {
        if (second > 0) showSeconds = second;
    }
}
