/*
 * Supplies a new, empty MultiTypeAdapter each time it is invoked.
 */
package com.zenlemex.chatapp.match.fragment

import me.drakeet.multitype.MultiTypeAdapter

internal object AdapterFactory : () -> MultiTypeAdapter {
    override fun invoke(): MultiTypeAdapter {
        return MultiTypeAdapter()
    }
}
