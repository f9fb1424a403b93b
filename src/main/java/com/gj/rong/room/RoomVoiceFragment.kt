/*
 * Runs the voice-room screen, which has a host header, a four-column grid of guest seats, and
 * controls for the mic, the speaker, closing the room, the announcement and pausing. Seat data
 * lives in the activity-scoped RoomViewModel. LiveData observers and EventBus events (gift
 * messages, speaking volumes, app background and foreground, room exit) update that data or the
 * views, and refreshGuestAt maps a seat index onto the header or a grid row. TRTCVoiceManager
 * handles the audio: initArguments enters the voice room and sets the role from the user's own
 * seat, the mic and background handlers switch local audio, and onDestroy or the exit event leaves
 * the room. Seat taps go to an OnRoomVoiceClickListener, with a microphone permission check first
 * when the seat is empty.
 */
package com.gj.rong.room

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import cn.lormedex.calridex.ui.dialog.DialogActionListener
import com.lormedex.calridex.event.EmptyMarkerFour
import com.calridex.audiochat.onevone.event.UserVoiceVolumeEvent
import com.calridex.audiochat.onevone.viewmodel.TRTCVoiceManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.OnAppBackgroundEvent
import com.gj.basemodule.model.OnAppFrontEventAtOnce
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs2
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.PermissionUtils
import com.gj.rong.R
import com.gj.rong.conversations.toRoomMessageContent
import app.chat.model.MessagePair
import com.gj.rong.event.WheatKickEvent
import com.gj.rong.itembinder.RoomVoiceGuestItemBinder
import com.gj.rong.model.WheatInfoBean
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.zenlemex.login.model.MFConfig
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yanzhenjie.permission.AndPermission
import image.loader.log.DebugLog
import kotlinx.android.synthetic.main.fragment_room_voice.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UIUtils

class RoomVoiceFragment : BaseKotlinFragment() {

    /**
     * Obtained from requireActivity(), so every fragment of the same activity shares this seat
     * list and room state.
     */
    private lateinit var viewModel: RoomViewModel
    /**
     * Holds only guest seats: seat 0 is the host in the header, so adapter position is seat index
     * minus one.
     */
    private lateinit var guestAdapter: MultiTypeAdapter
    private var onRoomVoiceClickListener: OnRoomVoiceClickListener? = null

    private var announcement: String = ""
    /**
     * True while the app counts as in front. The background handler mutes local audio and sets it
     * false, and the foreground handler restores it and sets it true, so a repeated event of the
     * same kind does nothing.
     */
    private var appBackg: Boolean = true

    /**
     * Created on first use, when the host starts speaking in refreshHeader.
     */
    val parser: SVGAParser by lazy {
        SVGAParser(mActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_voice
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        viewModel = ViewModelProvider(requireActivity()).get(RoomViewModel::class.java)
        // The adapter gets the view model's list object, so later changes to that list appear
        // after the notify calls in refreshGuestAt.
        guestAdapter.setItems(viewModel.getGuestList())
        // Emits a seat index; -1 triggers a full refresh of the header and the grid.
        viewModel.getVoiceStatus().observe(this, Observer {
            refreshGuestAt(it)
        })
        // A null own seat means the user is not seated, so the mic button is hidden and the role
        // is switched off. Status 0 or 2 means mic on and 1 or 3 means mic off. Any other status
        // keeps the current button state but still passes it to switchRole2.
        viewModel.getSelfWheat().observe(this, Observer {
            if (it == null) {
                ivMike.visibility = View.GONE
                TRTCVoiceManager.instance.switchRole2(false)
            } else {
                if (it.status == 0 || it.status == 2) {
                    ivMike.isSelected = true
                    ivMike.setImageResource(R.drawable.ic_room_mic_on)
                } else if (it.status == 1 || it.status == 3) {
                    ivMike.isSelected = false
                    ivMike.setImageResource(R.drawable.ic_room_mic_off)
                }
                TRTCVoiceManager.instance.switchRole2(true, ivMike.isSelected)
                ivMike.visibility = View.VISIBLE
            }
        })

        // Initial full draw of the header and all guest seats.
        refreshGuestAt(-1)
        // Runs only with a non-null room id. The extra key is built as roomId_roomNum_userId, for
        // example room 12, number 345 and user 678 give "12_345_678".
        viewModel.getRoomId()?.let {
            val hasWheat = viewModel.getSelfWheat().value != null
            TRTCVoiceManager.instance.enterRoom2(
                UserInfoConfig.getInstance().id,
                MFConfig.getInstance().uSigRoom,
                it,
                "${viewModel.getRoomId()}_${viewModel.getRoomNum()}_${UserInfoConfig.getInstance().id}",
                hasWheat,
                object : TRTCVoiceManager.RoomVoiceListener {
                    override fun onAudioStarted() {
                        viewModel.exitRoom2()
                    }
                }
            )
            // For a seated user, the mic icon and local audio follow the seat status before the
            // permission request. A grant adds nothing, and a rationale or denial opens the
            // settings prompt.
            if (hasWheat) {
                ivMike.isSelected = viewModel.getSelfWheat().value!!.status == 0 || viewModel.getSelfWheat().value!!.status == 2
                ivMike.setImageResource(if (ivMike.isSelected) R.drawable.ic_room_mic_on else R.drawable.ic_room_mic_off)
                TRTCVoiceManager.instance.setLocalAudio(ivMike.isSelected)
                AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .rationale { _, _, _ ->
                        showPermissionMessage(UIUtils.getString(R.string.call_no_mic_permission))
                    }
                    .onGranted { }
                    .onDenied {
                        showPermissionMessage(UIUtils.getString(R.string.call_no_mic_camera_permission))
                    }
                    .start()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Four seats per row.
        rvGuest.layoutManager = GridLayoutManager(context, 4)
        guestAdapter = MultiTypeAdapter()
        guestAdapter.register(
            WheatInfoBean::class.java,
            RoomVoiceGuestItemBinder {
                onWheatClick(it)
            }
        )
        rvGuest.adapter = guestAdapter

        // Identities 3 and 6 get no close button; every other identity sees it.
        ivClose.visibility = if (RoomMsgManager.instance.getIdentity() != 3 && RoomMsgManager.instance.getIdentity() != 6) View.VISIBLE else View.GONE
        ivVoice.isSelected = true
        // Starting mic state comes from whether the microphone is available; initArguments
        // overrides it when the user is seated.
        ivMike.isSelected = PermissionUtils.isMicrophoneAvailable()
        ivMike.setImageResource(if (ivMike.isSelected) R.drawable.ic_room_mic_on else R.drawable.ic_room_mic_off)
    }

    override fun initData() {
        super.initData()
        llOperating.setOnClickListener {
            // Fast repeated taps are dropped here and in the other click handlers.
            if (UIUtils.isFastClick()) return@setOnClickListener
            toggleOperating(200L)
        }
        ivVoice.setOnClickListener {
            if (UIUtils.isFastClick()) return@setOnClickListener
            toggleVoice()
        }
        ivMike.setOnClickListener {
            if (UIUtils.isFastClick()) return@setOnClickListener
            requestMicPermission()
        }
        ivClose.setOnClickListener {
            if (UIUtils.isFastClick()) return@setOnClickListener
            // Closing the room needs confirmation; cancel does nothing.
            CommonDialogs.showDialog(
                mActivity, UIUtils.getString(R.string.voice_close_room_tip),
                null, UIUtils.getString(R.string.cancel), UIUtils.getString(R.string.confirm_text), true, true,
                object : DialogActionListener {
                    override fun onCancelClick() = Unit
                    override fun onConfirmClick() {
                        viewModel.closeRoom()
                    }
                }
            )
        }
        ivExtra.setOnClickListener {
            if (UIUtils.isFastClick()) return@setOnClickListener
            // Shows the text set through setAnnouncement, which stays an empty string if never
            // set.
            CommonDialog.Builder(mActivity)
                .setMessage(announcement)
                .build()
                .show()
        }
        ivAvatar.setOnClickListener {
            // The host avatar is treated like a seat tap, so an empty host seat also goes through
            // the permission path.
            onWheatClick(viewModel.getHostUser())
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Leaves the voice room whenever the fragment is destroyed, whether or not the user was
        // seated.
        TRTCVoiceManager.instance.exitRoom2()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: EmptyMarkerFour) {
        // On this event the fragment leaves the audio room, releases and leaves through the view
        // model, then finishes the hosting activity.
        TRTCVoiceManager.instance.exitRoom2()
        viewModel.release()
        viewModel.leaveRoom()
        mActivity.finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        // Puts back a paused state remembered for this room number. It runs only when not already
        // paused, because toggleOperating flips the state instead of setting it.
        if (UserPrefs2.isRoomVoiceStop(viewModel.getRoomNum()) && !ivOperating.isSelected) {
            toggleOperating(0L)
        }
        super.onResume()

    }

    /**
     * 消息 -- 送礼物后更新麦位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: MessagePair) {
        // Only room messages carrying both a gift and mic data in their extra update seat info.
        toRoomMessageContent(event.message)?.let { content ->
            if (content is RoomCustomerMessage && content.extra?.gift != null && content.extra?.mic != null) {
                content.extra?.mic?.let {
                    viewModel.updateMicInfo(it)
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: UserVoiceVolumeEvent) {
        // Sets each seat's isSpeaking from the set of speaking uids and refreshes only seats whose
        // flag changed. For example, if seat 2's uid is present and the seat was silent, it
        // becomes speaking and adapter position 1 is refreshed.
        viewModel.getWheatList().forEach { info ->

            // 通过uid 找到对应的座位
            for (uid: String in event.userIds) {
                if (info.uid == uid) {
                    // 已经回调了说话状态，直接返回
                    if (!info.isSpeaking) {
                        info.isSpeaking =  true
                        refreshGuestAt(info.index)
                    }
                    // Acts as a continue for the outer forEach, so the clearing below only reaches
                    // seats whose uid is not in the event.
                    return@forEach
                }
            }

            if (info.isSpeaking) {
                 info.isSpeaking = false
                refreshGuestAt(info.index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(e: OnAppBackgroundEvent) {
        if (appBackg) {
            TRTCVoiceManager.instance.setLocalAudio(false)
            appBackg = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(e: OnAppFrontEventAtOnce) {
        if (!appBackg) {
            TRTCVoiceManager.instance.setLocalAudio(ivMike.isSelected)
            appBackg = true
        }
    }

    /**
     * Index -1 redraws everything, 0 redraws the host header, and any other index n redraws
     * adapter position n-1, so seat 3 becomes position 2.
     */
    private fun refreshGuestAt(index: Int) {
        if (index != -1) {
            if (index == 0) {
                refreshHeader()
            } else {
                guestAdapter.notifyItemChanged(index - 1)
            }
        } else {
            refreshHeader()
            guestAdapter.notifyDataSetChanged()
        }
    }

    private fun toggleOperating(duration: Long) {
        // A paused state stores the room number and resuming stores 0, so onResume can restore the
        // pause for the same room.
        ivOperating.isSelected = !ivOperating.isSelected
        val isOperating = ivOperating.isSelected
        UserPrefs2.setRoomVoiceStop(if (isOperating) viewModel.getRoomNum() else 0)
        llOperating.setBackgroundColor(if (ivOperating.isSelected) Color.WHITE else Color.TRANSPARENT)
        tvOperating.setText(if (ivOperating.isSelected) R.string.stop_operating else R.string.start_operating)
        rlHead.visibility = if (ivOperating.isSelected) View.GONE else View.VISIBLE
        rvGuest.visibility = if (ivOperating.isSelected) View.GONE else View.VISIBLE
    }

    private fun showPermissionMessage(msg: String) {
        CommonDialog.Builder(mActivity)
            .setMessage(msg)
            .setTheme(3)
            .setPositiveTextRes(R.string.confirm)
            .setOnPositiveClickListener {
                // The positive button opens the app's permission settings screen.
                AndPermission.with(mActivity).runtime().setting().start(0)
            }
            .setOnNegativeClickListener { }
            .build()
            .show()
    }

    private fun toggleVoice() {
        ivVoice.isSelected = !ivVoice.isSelected
        if (ivVoice.isSelected) {
            ivVoice.setImageResource(R.drawable.ic_room_voice_on)
            UIUtils.showToast(R.string.voice_opened)
        } else {
            ivVoice.setImageResource(R.drawable.ic_room_voice_off)
            UIUtils.showToast(R.string.voice_closed)
        }
        // Passes true when the speaker has just been turned off.
        TRTCVoiceManager.instance.updateBanWheat(!ivVoice.isSelected)
    }

    /**
     * request the perminsion to record
     */
    fun requestMicPermission() {
        // Mic switching goes through viewModel.switchMic only after RECORD_AUDIO is granted.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.RECORD_AUDIO)
            .rationale { _, _, _ ->
                showPermissionMessage(UIUtils.getString(R.string.call_no_mic_permission))
            }
            .onGranted {
                viewModel.switchMic(ivMike)
            }
            .onDenied {
                showPermissionMessage(UIUtils.getString(R.string.call_no_mic_camera_permission))
            }
            .start()
    }

    fun isAppBackg(): Boolean {
        return appBackg
    }

    fun setAppBackg(appBackg: Boolean) {
        this.appBackg = appBackg
    }

    fun setAnnouncement(announcement: String) {
        this.announcement = announcement
    }

    fun getAnnouncement(): String {
        return announcement
    }

    fun setOnRoomVoiceClickListener(onRoomVoiceClickListener: OnRoomVoiceClickListener?) {
        this.onRoomVoiceClickListener = onRoomVoiceClickListener
    }

    fun getOnRoomVoiceClickListener(): OnRoomVoiceClickListener? {
        return onRoomVoiceClickListener
    }

    fun onWheatClick(wheatInfoBean: WheatInfoBean) {
        if (UIUtils.isFastClick()) return
        // 无数据 - 上麦
        if (wheatInfoBean.uid.isNullOrEmpty()) {
            // Taking an empty seat needs microphone permission before the listener is told.
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale { _, _, _ ->
                    showPermissionMessage(UIUtils.getString(R.string.call_no_mic_permission))
                }
                .onGranted {
                    onRoomVoiceClickListener?.onWheatSelected(wheatInfoBean)
                }
                .onDenied {
                    showPermissionMessage(UIUtils.getString(R.string.call_no_mic_camera_permission))
                }
                .start()
        } else {
            // An occupied seat is passed on directly with no permission check.
            onRoomVoiceClickListener?.onWheatSelected(wheatInfoBean)
        }
    }

    fun kickWheat(uid: String, name: String) {
        val tips = SpannableString(UIUtils.getString(R.string.voice_wheat_kick_tips, name))
        // The position of "%s" in the unformatted template is used as the name's start in the
        // formatted text. For the template "Kick %s?" and the name "Ann", the highlight covers 5
        // to 8.
        val index = UIUtils.getString(R.string.voice_wheat_kick_tips).indexOf("%s")
        tips.setSpan(
            ForegroundColorSpan(UIUtils.getColor(R.color.highlight_color)), index, index + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        CommonDialogs.showDialog(
            context, null, tips, UIUtils.getString(R.string.cancel),
            UIUtils.getString(R.string.voice_wheat_kick_confirm), true, true,
            object : DialogActionListener {
                override fun onConfirmClick() {
                    // The event is posted on confirm before the seat lookup, whether or not a seat
                    // matches.
                    EventBus.getDefault().post(WheatKickEvent())
                    viewModel.getWheatList().forEach {
                        // Because forEach is inline, this return leaves onConfirmClick, so the
                        // failure toast appears only when no seat has the uid.
                        if (it.uid == uid) {
                            viewModel.kickOffWheat(it)
                            return
                        }
                    }
                    UIUtils.showToast(R.string.voice_wheat_kick_failed)
                }

                override fun onCancelClick() = Unit
            }
        )
    }

    fun refreshHeader() {
        val uid = viewModel.getHostUser().uid
        // An empty host uid resets the header to the default avatar, with no frame, no mute badge
        // and no animation.
        if (uid.isNullOrEmpty()) {
            ivMute.visibility = View.GONE
            svgaVoice.stopAnimation(true)
            ivAvatar.setImageResource(R.drawable.ic_room_default_avatar)
            ivFamilyFrame.setImageDrawable(null)
        } else {
            // Status 0 hides the mute badge. If the host is also speaking, the SVGA asset is
            // parsed asynchronously and played, and svgaVoice is null-checked in the callback.
            if (viewModel.getHostUser().status == 0) {
                ivMute.visibility = View.GONE
                if (viewModel.getHostUser().isSpeaking) {
                    parser.parse("voice_room.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                            svgaVoice?.let {
                                it.setImageDrawable(SVGADrawable(svgaVideoEntity))
                                it.startAnimation()
                            }
                        }

                        override fun onError() {
                            DebugLog.error(TAG, "语音房 0 播放失败")
                        }
                    })
                } else {
                    svgaVoice.stopAnimation(true)
                }
            } else {
                // Any nonzero host status shows the mute badge and stops the animation.
                ivMute.visibility = View.VISIBLE
                svgaVoice.stopAnimation(true)
            }
            // Avatar corners are rounded by 5dp; the family frame loads into its own view.
            ImageLoader2.getInstance().loadRoundImage(
                ivAvatar.context,
                ivAvatar, viewModel.getHostUser().avatar, UIUtils.dip2px(5)
            )
            ImageLoader2.getInstance().loadImage(
                ivFamilyFrame.context,
                ivFamilyFrame, viewModel.getHostUser().familyFrame
            )
        }
    }

    fun updateWheatUser(user: SimpleUserInfo) {
        // Only the first seat with the user's uid is updated. If no seat matches, a toast reports
        // mic on for micStatus 0 or 1 and mic off for any other value.
        for (wheatInfoBean in viewModel.getWheatList()) {
            if (wheatInfoBean.uid == user.uid) {
                viewModel.updateWheatUser(wheatInfoBean, user)
                return
            }
        }
        
        UIUtils.showToast(
            if (user.micStatus == 0 || user.micStatus == 1) R.string.voice_mic_on_tip else R.string.voice_mic_off_tip
        )
    }

    /**
     * Receives seat taps from both the grid and the host avatar, after any permission check in
     * onWheatClick.
     */
    interface OnRoomVoiceClickListener {
        fun onWheatSelected(wheatInfoBean: WheatInfoBean)
    }

}
