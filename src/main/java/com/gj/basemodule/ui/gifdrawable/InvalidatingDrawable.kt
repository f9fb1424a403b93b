/*
 * Wraps one replaceable Drawable and forwards drawing, intrinsic size, opacity, alpha, colour
 * filter and bounds to it. Invalidation, scheduling and refresh-listener calls all go to the
 * shared InvalidateDelegate, which is also set as the wrapped drawable's callback. Swapping the
 * drawable sets needResize, and the next real bounds change clears it.
 */
package com.gj.basemodule.ui.gifdrawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

class InvalidatingDrawable @JvmOverloads constructor(
        initialDrawable: Drawable? = null,
        private val invalidateDelegate: InvalidateDelegate = InvalidateDelegate())
    : Drawable(), PlayableGifDrawable, Drawable.Callback, RefreshListenerHost {

    // Swapping the wrapped drawable moves the callback over and flags a pending resize.
    var drawable: Drawable = initialDrawable ?: LevelListDrawable()
        set(drawable) {
            // Detaching the old drawable stops its later invalidations from still reaching the
            // delegate.
            field.callback = null
            drawable.callback = invalidateDelegate
            field = drawable
            needResize = true
            // Goes to the delegate with this wrapper as the source, so the new content gets
            // redrawn.
            invalidateDrawable(this)
        }

    override var needResize: Boolean = false

    init {
        // The property initializer skips the custom setter, so the first drawable's callback has
        // to be set here.
        initialDrawable?.callback = invalidateDelegate
    }

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getOpacity(): Int = drawable.opacity

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Drawable.setBounds calls this only when the rectangle actually changes, so setting the
        // same bounds again leaves needResize true.
        needResize = false
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setBounds(bounds: Rect) {
        super.setBounds(bounds)
        // Keeps the wrapped drawable the same size as the wrapper.
        drawable.bounds = bounds
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
    }

    override fun addRefreshListener(callback: RefreshListener) = invalidateDelegate.addRefreshListener(callback)

    override fun removeRefreshListener(callback: RefreshListener) = invalidateDelegate.removeRefreshListener(callback)

    override fun getRefreshListeners(): MutableCollection<RefreshListener> = invalidateDelegate.refreshListeners

    /**
     * Replaces the delegate's whole listener collection, not just adds to it.
     */
    override fun setRefreshListeners(listeners: MutableCollection<RefreshListener>) {
        invalidateDelegate.refreshListeners = listeners
    }

    override fun invalidateDrawable(who: Drawable) = invalidateDelegate.invalidateDrawable(who)

    override fun refresh() = invalidateDelegate.refresh()

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) =
            invalidateDelegate.scheduleDrawable(who, what, time)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = invalidateDelegate.unscheduleDrawable(who, what)
}
