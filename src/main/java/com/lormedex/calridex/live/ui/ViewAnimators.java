/*
 * Static helpers that build property animators for gift-effect views without starting them, and
 * that map a gift's count to level and badge drawables. Each animator helper sets up the view's
 * visibility or alpha before returning, so the caller only has to start the animator or add it to
 * a set.
 */
package com.lormedex.calridex.live.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormedex.calridex.util.BezierInterpolator;
import com.lormedex.calridex.model.GiftEffectViewData;

import com.lormedex.calridex.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 礼物特效动画与资源选择
 */
public class ViewAnimators {

    public static ObjectAnimator fadeIn(View view){
        // Alpha is set to 0 right away so the view does not appear at full opacity before the
        // caller starts the 200 ms fade.
        view.setAlpha(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f,1f);
        animator.setInterpolator(new BezierInterpolator(0.4,0.0,0.58,1.0));
        animator.setDuration(200);
        return animator;
    }

    public static ObjectAnimator slideInFromLeft(View view){
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, View.TRANSLATION_X,  0, AppUtils.dpToPx(5));
        animator.setInterpolator(new BezierInterpolator(0.4,0.0,0.58,1));
        animator.setDuration(200);
        return animator;
    }

    /**
     * The activity flag takes precedence over the count. Otherwise thresholds are checked from the
     * highest down and the first match wins: 100 gives gift_level_66, 1314 or more gives
     * gift_level_1314, and anything under 10, including zero or a negative count, gets the
     * default.
     */
    public static int getGiftLevelRes(GiftEffectViewData giftEffectViewData) {
        if (giftEffectViewData.isActivityFlag) {
            return R.drawable.gift_level_activity;
        }
        int num = giftEffectViewData.giftNum;
        if (num >= 1314) {
            return R.drawable.gift_level_1314;
        } else if (num >= 520) {
            return R.drawable.gift_level_520;
        } else if (num >= 188) {
            return R.drawable.gift_level_188;
        } else if (num >= 66) {
            return R.drawable.gift_level_66;
        } else if (num >= 30) {
            return R.drawable.gift_level_30;
        } else if (num >= 10) {
            return R.drawable.gift_level_10;
        } else {
            return R.drawable.gift_level_default;
        }

    }

    /**
     * 根据礼物数量返回对应的角标资源ID
     *
     * @param giftEffectViewData 礼物显示信息
     * @return 角标资源ID，-1表示不展示角标
     */
    public static int getGiftBadgeRes(GiftEffectViewData giftEffectViewData) {
        // Uses the same thresholds from 66 upward; for example, 519 gives gift_badge_188 and 65
        // gives -1. Unlike getGiftLevelRes, the activity flag is not checked here.
        int num = giftEffectViewData.giftNum;
        if (num >= 1314) {
            return R.drawable.gift_badge_1314;
        } else if (num >= 520) {
            return R.drawable.gift_badge_520;
        } else if (num >= 188) {
            return R.drawable.gift_badge_188;
        } else if (num >= 66) {
            return R.drawable.gift_badge_66;
        } else {
            return -1; // 数量小于66时返回-1，表示不显示角标
        }
    }

    /**
     * 横向滑动 + 透明度动画
     */
    public static ObjectAnimator slideAndFade(View view) {
        view.setVisibility(View.VISIBLE);

        // The alpha keyframes 0, 1, 1, 0 split the 460 ms run into three equal parts. The view
        // fades in, stays opaque, then fades out while it moves 156dp to the right.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, AppUtils.dpToPx(156)),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1, 1, 0)
        );

        animator.setDuration(460);
        animator.setInterpolator(new BezierInterpolator(0,0,0.58,1));
        return animator;
    }

    /**
     * 脉冲缩放动画
     */
    public static ObjectAnimator pulseScale(View view) {
        view.setVisibility(View.VISIBLE);
        // Both axes grow from 1.0 to 1.5 and shrink back over 300 ms, so the view peaks near the
        // midpoint and ends at its normal size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.5f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.5f, 1.0f)
        );

        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;

    }


}
