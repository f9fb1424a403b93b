/*
 * Shows the gift panel during a one-on-one call and connects it to a view model for that call.
 * initData reads the peer uid from the arguments and gets CallGiftPanelViewModel from the activity
 * through a factory keyed by that uid. It then starts loading and subscribes to the gift list, the
 * balance and one-shot events, turning them into panel refreshes or dialogs. Panel actions come
 * back through a GiftSheetListener: sends go to the view model, while close and recharge go to the
 * GiftPanelListener. That listener is nullable, so those actions are skipped when none has been
 * set.
 */
package com.gj.rong.gift

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.R
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.listener.GiftPanelController
import com.gj.basemodule.listener.GiftPanelListener
import com.gj.basemodule.prefs.UserPrefs
import com.gj.rong.viewmodel.CallGiftPanelViewModel
import com.gj.rong.viewmodel.CallGiftPanelViewModelFactory

/**
 * Also serves as the GiftPanelController, so callers can open the panel, ask whether it is open
 * and attach a listener.
 */
class CallGiftBottomSheetFragment : GiftBottomSheetFragment(), GiftPanelController {

    companion object {
        private const val EXTRA_UID = "extra_uid"

        @JvmStatic
        fun newInstance(toUid: String?): CallGiftBottomSheetFragment {
            val fragment = CallGiftBottomSheetFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_UID, toUid)
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var viewModel: CallGiftPanelViewModel

    /**
     * Receives close and recharge requests and stays null until setPanelListener is called, so
     * earlier requests are dropped.
     */
    private var listener: GiftPanelListener? = null

    private fun showMessage(msg: String?) {
        // Null or empty messages are ignored, so no blank dialog appears.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        CommonDialogs.showEditInfoDialog(mActivity, msg)
    }

    private fun showDefaultMessage() {
        CommonDialogs.showEditInfoDialog(mActivity, getString(R.string.default_message))
    }

    private fun dismissDialog() {
        CommonDialogs.showVoiceVerifyDialog(mActivity)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Taken from the activity scope so the panel sees the same call state as the activity;
        // every giftPanelOpen emission reloads the panel through refresh().
        val videoCallViewModel: VideoCallViewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java)
        videoCallViewModel.giftPanelOpen.observe(this, Observer {
            viewModel.refresh()
        })

        // Create the viewodel of the gift column
        val uid: String = arguments?.getString(EXTRA_UID) ?: ""
        // ViewModelProvider returns the activity's existing instance if one exists, so the factory
        // and its uid are used only the first time within this activity.
        this.viewModel =
            ViewModelProvider(requireActivity(), CallGiftPanelViewModelFactory(uid)).get(
                CallGiftPanelViewModel::class.java
            )
        viewModel.loadData()

        // Get the gift list
        viewModel.giftsLiveData().observe(this, Observer { roomGifts: LiveRoomGifts? ->
            setRoomGifts(roomGifts)
            // Gifts are stored before the grid is redrawn, because the redraw reads the stored
            // list.
            refreshGifts()
        })

        // Get the wallet balance
        viewModel.balanceLiveData().observe(this, Observer { balance: String? ->
            setBalance(
                balance
            )
        })

        // Close events report onClose(true); the confirm path below reports false, which lets the
        // listener tell the two apart.
        viewModel.closeEvent().observe(this, Observer { aVoid: Void? ->
            if (listener != null) {
                listener!!.onClose(true)
            }
        })

        viewModel.messageEvent().observe(this, Observer { msg: String? ->
            showMessage(
                msg
            )
        })

        // Show default information
        viewModel.defaultMessageEvent().observe(this, Observer { aVoid: Void? ->
            showDefaultMessage()
        })

        // Close the message tips
        viewModel.dismissDialogEvent().observe(this, Observer { aVoid: Void? ->
            dismissDialog()
        })

        // Authentication
        viewModel.verifyEvent().observe(this, Observer {
            // Check mode shows the real-name prompt instead of the verification window.
            if (!AppConfig.getInstance().isCheckMode) {
                CommonDialogs.showRpWindowDialog(mActivity)
            } else {
                CommonDialogs.showRealVerifyPrompt(mActivity)
            }
        })

        // Set gift operation callback
        setListener(object : GiftSheetListener() {

            override fun onConfirm() {
                if (listener != null) {
                    listener!!.onClose(false)
                }
            }

            override fun onMoreClick() {
                if (listener != null) {
                    listener!!.onRecharge()
                }
            }

            override fun onSend(gift: LiveGift?, actor: String?) {
                // A null gift or actor ends the send without any feedback.
                if (gift != null && actor != null) {
                    // The gift is sent at once unless the view model asks for an excess check and
                    // checkGiftExcessShowTime() returns true; in that case only the bottom bar is
                    // shown and nothing is sent.
                    if (!viewModel.isExcessCheckNeeded() || !UserPrefs.getInstance().checkGiftExcessShowTime()) {
                        viewModel.sendGift(gift, actor)
                    } else {
                        setBottomBarVisible(true)
                    }
                }
            }
        })
    }

    override fun setPanelListener(listener: GiftPanelListener) {
        this.listener = listener
    }

    override fun isOpen(): Boolean {
        // Reflects the showing flag kept by the base sheet.
        return isShowing
    }

    /**
     * Every open shows the treat warning after the base class has opened the sheet.
     */
    override fun open() {
        super.open()

        // Gift entree prompt window
        showTreatWarning()
    }
}
