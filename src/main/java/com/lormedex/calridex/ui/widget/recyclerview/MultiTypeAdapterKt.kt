/*
 * Replaces a MultiTypeAdapter's items and refreshes rows through a DiffUtil result when possible.
 * Java callers reach it through the AdapterDiffHelper class name.
 */
@file:JvmName("AdapterDiffHelper")

package com.lormedex.calridex.ui.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import me.drakeet.multitype.MultiTypeAdapter

/**
 *
 * @Description:    MultiTypeAdapter 的扩展
 */

/**
 * 更新Items数据 通过DiffUtil
 *
 * 如果[calculateDiff]为true 则在[DiffUtil.Callback]不空的情况下使用DiffUtil更新数据
 *
 */
@JvmOverloads
fun MultiTypeAdapter.swapItems(newItems: List<*>, diffCallback: DiffUtil.Callback?, calculateDiff: Boolean = true) {
    if (calculateDiff && diffCallback != null) {
        // Passing false turns off move detection. The diff is taken before setItems and dispatched
        // after it.
        val result = DiffUtil.calculateDiff(diffCallback, false)
        setItems(newItems)
        result.dispatchUpdatesTo(this)
    } else {
        setItems(newItems)
        notifyDataSetChanged()
    }
}
