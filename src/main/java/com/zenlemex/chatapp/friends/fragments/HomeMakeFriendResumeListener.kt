package com.zenlemex.chatapp.friends.fragments

import com.gj.basemodule.listener.PageStateListener

/**
 * Stateless function object that forwards a resume by calling onPageResume on each listener it
 * receives.
 */
object HomeMakeFriendResumeListener : (PageStateListener) -> Unit {
    override fun invoke(listener: PageStateListener) {
        listener.onPageResume()
    }
}
