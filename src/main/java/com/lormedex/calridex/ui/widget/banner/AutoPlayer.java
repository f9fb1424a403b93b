/*
 * Advances an AutoPlayable on a fixed interval using a Handler on the main looper, wrapping back
 * to position 0 after the last item. start captures the item count and posts the first step one
 * interval later, and each step reposts itself while playing. pause and resume only cancel or
 * reschedule the pending step, whereas stop ends the repeating cycle.
 */
package com.lormedex.calridex.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayer {
    private AutoPlayable playable;
    private AutoPlayTask task;
    /**
     * Milliseconds between steps. It is read on every post, so a change applies from the next
     * scheduled step.
     */
    private int interval = 4000;
    private boolean paused;
    private boolean playing;
    private int count;

    public AutoPlayer(AutoPlayable playable) {
        this.playable = playable;
    }

    private void moveToNext() {
        playable.moveToNext();
    }

    /**
     * advance to the next position but will loop at the end
     */
    private void advance() {
        // count is captured by start. With 5 items, position 4 seeks to 0 instead of moving on to
        // 5.
        if (playable.getCurrentPosition() == count - 1) {
            seekTo(0);
        } else {
            moveToNext();
        }
    }

    private void seekTo(int to) {
        playable.setCurrentPosition(to);
    }

    public void pause() {
        if (task != null) {
            task.cancel();
        }
        paused = true;
    }

    public void resume() {
        if (task != null) {
            task.schedule();
        }
        paused = false;
    }

    public void resumeImmediately() {
        if (task != null) {
            task.scheduleImmediately();
        }
        paused = false;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start(int pos) {
        if (playing) return;

        count = playable.getCount();
        // Zero or one item leaves nothing to rotate, so playback never starts.
        if (count <= 1) return;

        playing = true;
        seekTo(pos);
        task = new AutoPlayTask(Looper.getMainLooper());
        task.schedule();
    }

    public void stop() {
        if (!playing) return;

        if (task != null) {
            task.cancel();
        }
        playing = false;
    }

    private class AutoPlayTask extends Handler implements Runnable {

        public AutoPlayTask(Looper looper) {
            super(looper);
        }

        @Override
        public void run() {
            if (!paused) {
                advance();
            }

            // Reposting from inside run keeps the cycle going. stop clears playing, which ends the
            // chain.
            if (playing) {
                postDelayed(this, interval);
            }
        }

        public void schedule() {
            // Cancelling first keeps at most one step pending, so resuming restarts a full
            // interval rather than adding a second chain.
            cancel();
            postDelayed(this, interval);
        }

        public void scheduleImmediately() {
            cancel();
            postDelayed(this, 0);
        }

        public void cancel() {
            removeCallbacks(this);
        }
    }
}
