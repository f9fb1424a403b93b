/*
 * A notice banner that combines a scrolling marquee, an icon area holding host and user images,
 * and a countdown text. Callers chain setNoticeContent, the image loaders, setClickListener and
 * startCountdown, and call replayMarquee to run the text. When the marquee's scroll ends, showIcon
 * reveals the icon area unless the notice is dismissed. A one-second countdown updates the time
 * text and at zero calls dismiss. dismiss removes the view at once if the icon is showing, or
 * otherwise marks it dismissed and removes it after 500 ms. remove detaches the view from its
 * parent and disposes both timers.
 */
package com.zenlemex.chatapp.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.TimeUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 公告布局
 */
public class NoticeView extends FrameLayout {

    /**
     * Once set by dismiss, it blocks showIcon and all three click handlers during the removal
     * delay.
     */
    private boolean dismissed;
    private View iconContainer;
    private CornerImageView hostImage;
    private CornerImageView userImage;
    private TextView timeText;
    private MarqueeNoticeView marqueeNotice;

    private Disposable hideTimer;
    private Disposable countdownTimer;


    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_notice, this);
        marqueeNotice = view.findViewById(R.id.marqueeNotice);
        iconContainer = view.findViewById(R.id.noticeIvCon);

        timeText = view.findViewById(R.id.tvNoticeTime);

        hostImage = view.findViewById(R.id.civNoticeHost);
        userImage = view.findViewById(R.id.civNoticeUser);


        // Links the marquee's scroll end to revealing the icon area.
        marqueeNotice.setOnScrollEndListener(this::showIcon);
    }

    /**
     * 停止定时器
     */
    private void cancelTimers() {
        if (null != hideTimer && !hideTimer.isDisposed()) {
            hideTimer.dispose();
            hideTimer = null;
        }
        if (null != countdownTimer && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
    }

    private void onHideDelay(Long l) throws Exception {
        remove();
    }

    private void showIcon() {
        if (dismissed) return;
        iconContainer.setVisibility(View.VISIBLE);
    }

    private void onMarqueeClick(OnClickListener clickListener, View view) {
        // Clicks are ignored after dismiss, or when no listener was given.
        if (dismissed || clickListener == null) return;
        clickListener.onClick(view);

    }

    private void onIconClick(OnClickListener clickListener, View view) {
        if (dismissed || clickListener == null) return;
        clickListener.onClick(view);

    }

    private void onTimeClick(OnClickListener clickListener, View view) {
        if (dismissed || clickListener == null) return;
        clickListener.onClick(view);

    }

    /**
     * One listener is shared by the marquee, the icon area and the time text; it receives
     * whichever view was clicked.
     */
    public NoticeView setClickListener(OnClickListener clickListener) {
        marqueeNotice.setOnClickListener(view -> onMarqueeClick(clickListener, view));
        iconContainer.setOnClickListener(view -> onIconClick(clickListener, view));
        timeText.setOnClickListener(view -> onTimeClick(clickListener, view));
        return this;
    }

    public NoticeView loadUserImage(String userImgUrl) {
        ImageLoader2.getInstance().loadImage(this.getContext(),userImage,userImgUrl);
        return this;
    }

    public NoticeView loadHostImage(@NonNull String url) {
        ImageLoader2.getInstance().loadImage(this.getContext(),hostImage,url);
        return this;
    }



    /**
     * 开始计时
     *
     * @param countdownTime 倒计时时间
     */
    public NoticeView startCountdown(@IntRange(from = 0) long countdownTime) {
        // Calling this again replaces any running countdown instead of adding a second one.
        if (null != countdownTimer && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        countdownTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(l -> onCountdownTick(countdownTime, l));
        return this;
    }

    private void onCountdownTick(long countdownTime, Long l) throws Exception {
        // The interval first emits 0 after one second, hence the extra minus one. With
        // countdownTime 3, ticks 0 and 1 show 2 and 1, and tick 2 reaches 0 and dismisses; a
        // countdownTime of 0 or 1 dismisses on the first tick.
        long surplus = countdownTime - l - 1;
        if (surplus > 0) {
            String formatTime = TimeUtils.formatDuration(surplus);
            timeText.setText(formatTime);
        } else {
            countdownTimer.dispose();
            countdownTimer = null;
            dismiss();
        }
    }

    public void replayMarquee() {
        // 跑马灯走完之后，才会显示图标，否则不显示
        marqueeNotice.startMarquee();
        // The icon stays hidden while the text runs again and returns through showIcon when the
        // scroll ends.
        iconContainer.setVisibility(View.GONE);
    }

    /**
     * 设置公告内容
     *
     * @param content 内容
     */
    public NoticeView setNoticeContent(@NonNull String content) {
        marqueeNotice.setMarqueeContent(content);
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // A notice not attached to a parent is left as it is.
        if (parent == null) return;
        // 公告走完了直接移除
        if (iconContainer.getVisibility() == View.VISIBLE) {
            remove();
        } else {
            dismissed = true;
            // The delayed removal is held in hideTimer so that cancelTimers, run by remove, can
            // dispose it.
            hideTimer = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onHideDelay);
        }
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        // Timers are disposed after detaching, so no later tick acts on a removed notice.
        cancelTimers();
    }


    /**
     * Implemented in NoticeView by showIcon and called by MarqueeNoticeView when its shrink
     * animation ends.
     */
    public interface OnScrollEndListener {

        /**
         * 滚动结束事件
         */
        void onScrollEnd();
    }
}
