/*
 * Wraps DynamicItemView's mData as a mutable property reference bound to one view, so get and set
 * go straight to that view's field.
 */
package com.zenlemex.chatapp.dynamic.ui

import com.zenlemex.chatapp.dynamic.model.DynamicBean
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DynamicItemMDataProperty(receiver: DynamicItemView) : MutablePropertyReference0Impl(receiver, DynamicItemView::class.java, "mData", "getMData()Lcom/zenlemex/chatapp/dynamic/model/DynamicBean;", 0) {
    override fun get() = (receiver as DynamicItemView).mData
    override fun set(value: Any?) { (receiver as DynamicItemView).mData = value as DynamicBean? }
}
