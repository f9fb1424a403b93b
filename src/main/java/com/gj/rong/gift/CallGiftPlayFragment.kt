/*
 * Plays gift animations for a one-on-one call by feeding a view model's streams into the base
 * ChatGiftPlayFragment. initView reads the peer uid and gets CallGiftPlayViewModel from the
 * activity through a factory keyed by that uid. initArguments then subscribes to single gifts,
 * which go to playGift, and to whole queues, which go to enqueueGifts. Both subscriptions are
 * disposed at ON_DESTROY, and the overrides turn navigation and animation off.
 */
package com.gj.rong.gift

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.viewmodel.CallGiftPlayViewModel
import com.gj.rong.viewmodel.CallGiftPlayViewModelFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.LinkedBlockingQueue

class CallGiftPlayFragment : ChatGiftPlayFragment() {

    companion object {
        private const val EXTRA_UID = "extra_uid"

        @JvmStatic
        fun newInstance(toUid: String?): CallGiftPlayFragment {
            val fragment = CallGiftPlayFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_UID, toUid)
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var viewModel: CallGiftPlayViewModel
    /**
     * Empty string when no uid argument was passed.
     */
    private lateinit var toUid: String

    override fun shouldSkipNavigation(): Boolean {
        return true
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    /**
     * viewModel is lateinit, so this needs initView to have assigned it before it runs.
     */
    @SuppressLint("CheckResult")
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // AutoDispose ends the subscription at ON_DESTROY, so no gift is played into a destroyed
        // fragment.
        viewModel.giftObservable().`as`<ObservableSubscribeProxy<GiftItem>>(AutoDispose.autoDisposable<GiftItem>(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            this.playGift(it)
        }
        // The whole queue is passed to enqueueGifts as one batch rather than item by item.
        viewModel.giftQueueObservable().`as`<ObservableSubscribeProxy<LinkedBlockingQueue<GiftItem>>>(AutoDispose.autoDisposable<LinkedBlockingQueue<GiftItem>>(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe {
            this.enqueueGifts(it)
        }
    }

    override fun initView() {
        super.initView()

        toUid = arguments?.getString(EXTRA_UID) ?: ""
       // Activity scope shares this view model across the activity, and the factory's uid applies
       // only when the instance is first created.
       this.viewModel = ViewModelProvider(requireActivity(), CallGiftPlayViewModelFactory(toUid)).get(
            CallGiftPlayViewModel::class.java)
    }
}
