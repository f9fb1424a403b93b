/*
 * Shows a short bursting icon over the fragment's frame layout. Each startPickupAnimation call
 * adds one ImageView at the bottom centre, runs a size animator and an image-alpha animator
 * together for 2750 ms, then removes the view when the set ends. activeCount is shared between the
 * start path and the end callback and limits how many icons run at once to 20.
 */
package com.zenlemex.chatapp.friends.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SHtianjai3v9jydjpl.bfsapp.R;

public class PickupAnimFragment extends Fragment {

    private View inflatedView;
    private FrameLayout rootLayout;

    /**
     * Icons started and not yet ended; raised after start, lowered in onAnimationEnd, compared
     * with the limit of 20.
     */
    private int activeCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against the
        // container.
        inflatedView = inflater.inflate(R.layout.fragment_pickup_anim, null);
        rootLayout = inflatedView.findViewById(R.id.root_layout);
        // A count above zero when the view is created starts one new icon in the fresh layout.
        if (activeCount > 0) {
            startPickupAnimation();
        }
        return inflatedView;
    }

    public synchronized void startPickupAnimation() {
        // Returns without adding anything when there is no context or 20 icons are already
        // running.
        if (getContext() == null || activeCount >= 20)  return;

        final ImageView pickupIv = new ImageView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80),
                com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80));
        // Starts invisible, matching the first alpha keyframe of 0.
        pickupIv.setImageAlpha(0);

        pickupIv.setImageResource(R.drawable.icon_main_gift);
        params.gravity = (Gravity.BOTTOM | Gravity.CENTER);
        rootLayout.addView(pickupIv, params);

        // "size" is resolved by reflection to ViewSizeTarget.setSize/getSize
        ObjectAnimator sizeAnim = ObjectAnimator.ofFloat(new ViewSizeTarget(pickupIv), "size",
                80,  84,  87,  91,  94,  97,
                100,110,120,107,94,80,
                90,100,110,103,97,90,
                90,90,90,84,78,72,
                66,60);
        // The keyframes go to setSize as raw pixels, not dp: width grows 80 to 120, drops to 80,
        // bounces to 110, then shrinks to 60, spread evenly over 55 × 50 = 2750 ms.
        sizeAnim.setDuration(55 * 50);
        sizeAnim.setRepeatCount(0);

        ObjectAnimator alphaAnim = ObjectAnimator.ofInt(pickupIv, "imageAlpha",
                0,255, 255,255,255,
                255,255,
                255,110,0);
        // Ten values make nine equal steps of about 306 ms: fade in to 255 during the first step,
        // hold, then 255 to 110 to 0 over the last two.
        alphaAnim.setDuration(55 * 50);
        alphaAnim.setRepeatCount(0);

        AnimatorSet animSet = new AnimatorSet();
        // Both animators start at the same moment.
        animSet.play(sizeAnim).with(alphaAnim);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only this callback removes the icon and lowers the count, freeing a slot under
                // the 20 limit.
                rootLayout.removeView(pickupIv);
                activeCount--;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
        // Counted right after start, so the limit check includes this icon.
        activeCount++;
    }

    /**
     * Target for the "size" property: each animated value sets the view's width and height to the
     * same pixel number, keeping it square, and requests a new layout.
     */
    private class ViewSizeTarget {
        private View target;
        public ViewSizeTarget(View target) {
            this.target = target;
        }

        public int getSize() {
            return target.getLayoutParams().width;
        }

        public void setSize(float size) {
            target.getLayoutParams().width = (int) size;
            target.getLayoutParams().height = target.getLayoutParams().width;
            target.requestLayout();
        }
    }
}
