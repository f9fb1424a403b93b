/*
 * Plays gifts sent in a conversation. initView fetches the gift view model scoped to the host
 * activity, then initArguments subscribes to its onSendGift stream and passes each emitted gift to
 * playGift, so initView must run first. The overrides set a queue capacity of 2 and disable
 * animation.
 */
package com.gj.rong.gift

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer

class RongConversationGiftPlayFragment : ChatGiftPlayFragment() {
    /**
     * Set only in initView. Reading it earlier throws because it is lateinit.
     */
    private lateinit var viewModel: RongConversationGiftPlayViewModel
    override fun initArguments(bundle: Bundle?) {
        // Play each sent gift until the fragment is destroyed
        viewModel!!.onSendGift.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer {
                    playGift(it)
                })
    }

    override fun initView() {
        super.initView()
        // Scoping the provider to requireActivity shares one instance with everything else in the
        // same activity. It throws if the fragment is not attached.
        viewModel = ViewModelProvider(requireActivity()).get<RongConversationGiftPlayViewModel>(RongConversationGiftPlayViewModel::class.java)
    }

    override fun getQueueCapacity(): Int {
        return 2
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(): RongConversationGiftPlayFragment {
            // Takes no arguments, so the Bundle passed to initArguments carries nothing from here.
            return RongConversationGiftPlayFragment()
        }
    }
}
