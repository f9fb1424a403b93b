/*
 * Wraps a platform scroller behind one fling interface, choosing the implementation by API level
 * at creation time. create returns an adapter over Scroller on releases before API 9, and over
 * OverScroller from API 9 on. Each adapter forwards its calls to the single scroller instance it
 * owns. A caller starts a fling, then on each frame calls computeScrollOffset, which advances the
 * animation and returns true while it is still running, and reads getCurrX and getCurrY;
 * forceFinished stops the motion early.
 */
package com.lormedex.calridex.ui.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {

    public static ScrollerCompat create(Context context) {
        // Gingerbread is API 9, the first release with OverScroller, so older devices fall back to
        // plain Scroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerCompatBase(context);
        }
        return new ScrollerCompatV9(context);
    }

    public abstract boolean computeScrollOffset();

    /**
     * overX and overY give how far past the min/max bounds the fling may travel before springing
     * back; only the OverScroller adapter honours them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                               int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class ScrollerCompatBase extends ScrollerCompat {

        private Scroller scroller;

        public ScrollerCompatBase(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                          int maxY, int overX, int overY) {
            // Scroller has no overscroll, so overX and overY are dropped and the fling stops hard
            // at the min/max bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class ScrollerCompatV9 extends ScrollerCompat {

        private OverScroller overScroller;

        public ScrollerCompatV9(Context context) {
            overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return overScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                          int maxY, int overX, int overY) {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return overScroller.getCurrY();
        }
    }
}
