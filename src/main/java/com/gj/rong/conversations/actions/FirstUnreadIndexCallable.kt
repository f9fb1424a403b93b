/*
 * Computes, as a Callable, the index of the first unread RongModel in a list.
 */
package com.gj.rong.conversations.actions

import com.gj.rong.bean.RongModel

import java.util.concurrent.Callable

class FirstUnreadIndexCallable(private val list: List<*>) : Callable<Int> {

    override fun call(): Int {
        for ((index, item) in list.withIndex()) {
            if (item is RongModel && item.getUnreadTotal() > 0) {
                return index
            }
        }
        // Also 0 for an empty list or no unread items, the same value as a hit at index 0.
        return 0
    }

}
