package com.gj.rong.utils

import androidx.recyclerview.widget.RecyclerView
import tv.zenlemex.core.util.AppUtils

/** Told when a list has been scrolled to its end (to load the next page). */
interface OnBottomListener {
    fun onBottom()
}

fun RecyclerView.addOnBottomListener(listener: OnBottomListener) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                listener.onBottom()
            }
        }
    })
}

fun Int.dpToPx(): Int = AppUtils.dpToPx(this)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = AppUtils.dpToPx(dp)
