package com.zenlemex.chatapp.friends.fragments

/**
 * Keeps a strong reference to the fragment until this runnable is released.
 */
class HomeFragmentLoadConversationIfNeedClosure(private val fragment: HomeFragment) : Runnable {

    override fun run() {
        fragment.run {
            // Only touch the fragment's state while it is still attached
            if (isAdded) {
                setHasInitialNewMsg(true)
                callSubscribeEvents()
                viewModel.loadConversations(true)
            }
        }
    }
}
