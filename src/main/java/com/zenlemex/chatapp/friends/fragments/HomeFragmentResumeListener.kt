/*
 * Stateless function object that calls onPageResume on whatever PageStateListener it is invoked
 * with.
 */
package com.zenlemex.chatapp.friends.fragments

import com.gj.basemodule.listener.PageStateListener

object HomeFragmentResumeListener : (PageStateListener) -> Unit {
    override fun invoke(listener: PageStateListener) {
        listener.onPageResume()
    }
}
