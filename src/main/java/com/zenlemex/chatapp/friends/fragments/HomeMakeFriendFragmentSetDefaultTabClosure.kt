/*
 * Runnable singleton that posts a new SetDefaultTabEvent to the default EventBus every time it
 * runs.
 */
package com.zenlemex.chatapp.friends.fragments

import com.zenlemex.chatapp.event.SetDefaultTabEvent

import org.greenrobot.eventbus.EventBus

object HomeMakeFriendFragmentSetDefaultTabClosure : Runnable {
    override fun run() {
        EventBus.getDefault().post(SetDefaultTabEvent())
    }
}
