/*
 * Passes every type registration unchanged to MultiTypeAdapter, so registering works as in the
 * base adapter.
 */
package com.zenlemex.chatapp.widgets.adapter

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class AdapterWrapper : MultiTypeAdapter() {
    override fun <T : Any?> register(clazz: Class<out T>, binder: ItemViewBinder<T, *>) {
        super.register(clazz, binder)
    }
}
