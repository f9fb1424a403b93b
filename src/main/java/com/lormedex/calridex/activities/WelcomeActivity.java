/*
 * Runs the app's startup screen. On create, it finishes at once if the launch only brought an
 * existing task to the front; otherwise it calls the subclass's startLaunch. Once the views are
 * bound, it shows a bundled asset image, or a configured remote launch image if that fails, and
 * posts a delayed jump to the main screen. Taps on skip or on the ad can leave the screen sooner,
 * and onDestroy clears pending posts.
 */
package com.lormedex.calridex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.prefs.UserPrefs;
import com.lormedex.calridex.common.stats.PerfStats;
import image.loader.log.DebugLog;
import app.logging.core.Log2;

/**
 * Intro : welcome activity
 */
public abstract class WelcomeActivity extends BaseMFragmentActivity {

    protected static String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Not read or written in the shown code; subclasses may use it.
     */
    protected boolean hasJumped;
    protected ImageView adImageView;
    protected TextView countdownText;
    protected ImageView welcomeImage;

    private TextView skipButton;
    public long startTime;
    /**
     * Wait before the automatic jump, in seconds; with the default of 2, scheduleAutoJump posts
     * after 2 * 1000 = 2000 ms.
     */
    public int delaySeconds = 2; //跳转等待的时间

    protected abstract void startLaunch();

    protected abstract void onLaunchReady();

    protected abstract void handleAdJump(int jumpType);

    protected abstract void goToMain();

    private void onSkipClick(View v) {
        goToMain();
    }

    private void onAdImageClick(View v) {
        Log2.e("jumpType:" + AppConfig.getInstance().adPicJumpType +
                ",addr: " + AppConfig.getInstance().adPicJumpAddr);
        // A jump type of 0 means the ad has no target, so the tap is ignored.
        int jumpType = AppConfig.getInstance().adPicJumpType;
        if (jumpType == 0) return;
        // 是否登录
        if (!UserPrefs.getInstance().logged) {
            goToMain();
            return;
        }
        handleAdJump(jumpType);
    }

    private void onDelayElapsed() {
        goToMain();
    }

    private void scheduleAutoJump(boolean hasImage) {
        // The skip button shows only when a remote launch image was requested.
        skipButton.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        // Fires onDelayElapsed once after the delay unless onDestroy has removed it first.
        handler.postDelayed(this::onDelayElapsed, delaySeconds * 1000);
    }

    @Override
    protected void setEventsListeners() {
        skipButton.setOnClickListener(this::onSkipClick);
        adImageView.setOnClickListener(this::onAdImageClick);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerfStats.getInstance().startTime = System.currentTimeMillis();
        // A nonzero bit means this activity was started only to bring an existing task forward.
        // Finishing here skips a second launch sequence.
        int pick = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if (pick != 0) {
            finish();
            return;
        }
        startLaunch();
    }

    @Override
    protected void initMembers() {
        skipButton = findViewById(R.id.tx_time);
        adImageView = findViewById(R.id.iv_ad);
        countdownText = findViewById(R.id.makemoney_tiptxt);
        welcomeImage = findViewById(R.id.welcome_bg);
        DebugLog.log(TAG, "onCreate initMembers 333 ----------- : " + (System.currentTimeMillis() - startTime));
        // 加载默认欢迎背景，失败时返回 true 以加载网络启动图
        boolean showDefaultImage = loadWelcomeBackground();
        boolean hasAdImage = false;
        // The remote image is loaded only when the asset failed to decode. hasAdImage is true only
        // if the configured URL is non-empty.
        if (showDefaultImage) {
            String launchPic = AppConfig.getInstance().androidLaunghPic;
            hasAdImage = !TextUtils.isEmpty(launchPic);
            ImageLoader2.getInstance().loadImage(this, adImageView, launchPic, 0, 0);
        }
        DebugLog.log(TAG, "onCreate initMembers 444 ----------- : " + (System.currentTimeMillis() - startTime));
        // Scheduled before onLaunchReady, so the timer runs even if the subclass does slow work
        // there.
        scheduleAutoJump(hasAdImage);
        onLaunchReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // auto-jump, so goToMain cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false when the asset opens and decodes, and true on any exception, for example a
     * missing file.
     */
    protected boolean loadWelcomeBackground() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("welcome_bg.png"));
            adImageView.setImageBitmap(bitmap);
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
