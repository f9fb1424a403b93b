/*
 * A no-argument function object whose invocation has no effect.
 */
package com.zenlemex.chatapp.match.fragment

internal object EmptyAction : () -> Unit {
    // Does nothing
    override fun invoke() {
    }
}
