/*
 * Stateless function object that calls onPageRefresh on whatever PageStateListener it is invoked
 * with.
 */
package com.zenlemex.chatapp.friends.fragments

import com.gj.basemodule.listener.PageStateListener

object HomeFragmentRefreshListener : (PageStateListener) -> Unit {
    override fun invoke(listener: PageStateListener) {
        listener.onPageRefresh()
    }
}
