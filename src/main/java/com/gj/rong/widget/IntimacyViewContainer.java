/*
 * Floating "+score" labels: addScore queues score strings, and a Handler takes one entry every 500
 * ms, adds an IntimacyPurpleView with that text and animates it up and out. addScore starts a
 * chain of handler messages when animating is false; the flag is set when a message finds a score
 * and cleared when one finds the queue empty. Finished labels are removed and kept in a second
 * queue for reuse, and reset stops the chain and drops queued scores.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class IntimacyViewContainer extends RelativeLayout {

    private static final int WHAT_SHOW_SCORE = 1;

    private boolean animating = false;
    private BlockingQueue<String> pendingScores = new LinkedBlockingQueue<>();
    private BlockingQueue<IntimacyPurpleView> recycledViews = new LinkedBlockingQueue<>();

    private ScoreHandler handler = new ScoreHandler(this);

    public IntimacyViewContainer(Context context) {
        this(context, null);
    }

    public IntimacyViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Four chained steps: jump to translationY equal to the container height in 1 ms, rise to 20%
     * of it in 330 ms, hold 330 ms, then move to 0 while fading out in 330 ms. In a 100-pixel
     * container the label goes 100, 20, 20, 0; as labels start every 500 ms and each runs about
     * 991 ms, two can be on screen together.
     */
    private void animateScoreView(final IntimacyPurpleView scoreView, final BlockingQueue<IntimacyPurpleView> views) {
        scoreView.setAlpha(0f);
        ViewAnimator.animate(scoreView)
                .translationY(getMeasuredHeight())
                .alpha(1f)
                .duration(1L)
                .thenAnimate(scoreView)
                .translationY(getMeasuredHeight(), getMeasuredHeight() * 0.2f)
                .duration(330L)
                .interpolator(new AccelerateDecelerateInterpolator())
                .thenAnimate(scoreView)
                .translationY(getMeasuredHeight() * 0.2f, getMeasuredHeight() * 0.2f)
                .duration(330L)
                .thenAnimate(scoreView)
                .translationY(getMeasuredHeight() * 0.2f, 0f)
                .alpha(1f, 0f)
                .duration(330L)
                .onStop(() -> recycleView(scoreView, views))
                .start();
    }

    private void handleScoreMessage(Message message) {
        if (message.what == WHAT_SHOW_SCORE) {
            String score = pendingScores.poll();
            if (score == null) {
                animating = false;
                return;
            }

            animating = true;
            final IntimacyPurpleView scoreView = getScoreView();
            this.addView(scoreView);
            scoreView.setText("+" + score);
            // Posting defers the animation until after the view has been added to this container.
            scoreView.post(new Runnable() {
                @Override
                public void run() {
                    animateScoreView(scoreView, recycledViews);
                }
            });

            // The next entry is polled 500 ms later; an empty poll then ends the chain.
            handler.sendEmptyMessageDelayed(WHAT_SHOW_SCORE, 500);
        }
    }

    /**
     * Runs when the animation stops; the view leaves the layout and waits, invisible, in the queue
     * for the next getScoreView.
     */
    private void recycleView(IntimacyPurpleView scoreView, BlockingQueue views) {
        removeView(scoreView);
        views.offer(scoreView);
        scoreView.setAlpha(0f);
    }

    private IntimacyPurpleView getScoreView() {
        // A recycled view keeps the text size, color and right alignment set when it was first
        // created.
        IntimacyPurpleView view = recycledViews.poll();
        if (view == null) {
            view = new IntimacyPurpleView(getContext());
            view.setTextSize(15);
            view.setTextColor(0xFFFFFFFF);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
            view.setAlpha(0f);

        }
        return view;
    }

    public void addScore(String score) {
        pendingScores.offer(score);
        if (!animating) {
            handler.sendEmptyMessage(WHAT_SHOW_SCORE);
        }
    }

    public void reset() {
        this.animating = false;
        // Only pending messages and queued scores go; labels already animating run to the end and
        // are still recycled.
        handler.removeCallbacksAndMessages(null);
        pendingScores.clear();
    }

    private static class ScoreHandler extends Handler {
        /**
         * Weak so queued messages do not keep the container alive; a message arriving after it is
         * collected is ignored.
         */
        private WeakReference<IntimacyViewContainer> containerRef;

        public ScoreHandler(IntimacyViewContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            IntimacyViewContainer container = containerRef.get();
            if (container != null) {
                container.handleScoreMessage(msg);
            }
        }
    }
}
