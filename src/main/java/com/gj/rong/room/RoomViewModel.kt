package com.gj.rong.room

import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.model.WheatInfoBean
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomGiftMicInfo
import com.gj.rong.room.message.SimpleUserInfo
import app.security.trust.response.ApiResponse
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * 家族聊天室的状态：当前房间、语音房麦位（0 号房主位，其余嘉宾位）、自己的麦位、房间里送出的礼物；
 * 麦位的请求走 RoomRepository
 */
class RoomViewModel : ViewModel() {

    private var roomId: String? = null
    private val wheatList = ArrayList<WheatInfoBean>()

    /** 有变化的麦位，-1 为全部 */
    private val voiceStatus = MutableLiveData<Int>()

    /** 自己所在的麦位，不在麦上为 null */
    private val selfWheat = MutableLiveData<WheatInfoBean?>()
    private val sendGiftSuccess = PublishProcessor.create<RoomCustomExtra>()

    init {
        for (index in 0..SEAT_COUNT) {
            wheatList.add(WheatInfoBean().also { it.index = index })
        }
    }

    /** 进入房间：记下房间，取麦位 */
    fun setRoomId(roomId: String) {
        this.roomId = roomId
        loadWheats()
    }

    fun getRoomId(): String? = roomId

    fun getRoomNum(): Int = roomId?.toIntOrNull() ?: 0

    fun getWheatList(): List<WheatInfoBean> = wheatList

    fun getGuestList(): List<WheatInfoBean> = wheatList.subList(1, wheatList.size)

    fun getHostUser(): WheatInfoBean = wheatList[0]

    fun getVoiceStatus(): LiveData<Int> = voiceStatus

    fun getSelfWheat(): LiveData<WheatInfoBean?> = selfWheat

    fun sendGiftSuccessFlowable(): Flowable<RoomCustomExtra> = sendGiftSuccess

    /** 房间里送出了礼物 */
    fun onGiftSent(extra: RoomCustomExtra) = sendGiftSuccess.onNext(extra)

    /** 按服务器的麦位刷新 */
    fun loadWheats() {
        val id = roomId ?: return
        RoomRepository.getInstance().getMicPos(id).subscribe(object : ResponseObserver<List<WheatInfoBean>>() {
            override fun onNext(list: List<WheatInfoBean>) {
                val me = UserInfoConfig.getInstance().id
                for (wheat in wheatList) {
                    val seat = list.firstOrNull { it.index == wheat.index } ?: WheatInfoBean().also { it.index = wheat.index }
                    wheat.uid = seat.uid ?: ""
                    wheat.nickname = seat.nickname
                    wheat.avatar = seat.avatar
                    wheat.familyFrame = seat.familyFrame
                    wheat.charm = seat.charm
                    wheat.type = seat.type
                    wheat.status = seat.status
                }
                selfWheat.value = wheatList.firstOrNull { it.uid == me }
                voiceStatus.value = -1
            }
        })
    }

    /** 点了一个麦位：空麦位上麦 */
    fun onWheatSelected(wheat: WheatInfoBean) {
        val id = roomId ?: return
        if (!wheat.uid.isNullOrEmpty()) return
        RoomRepository.getInstance().enterMicSeat(id, wheat.index).subscribe(reload())
    }

    /** 语音房连上了：按服务器的麦位刷新 */
    fun exitRoom2() = loadWheats()

    /** 下麦 */
    fun leaveRoom() {
        RoomRepository.getInstance().leaveMicSeat().subscribe(reload())
    }

    /** 把麦上的用户抱下麦 */
    fun kickOffWheat(wheat: WheatInfoBean) {
        RoomRepository.getInstance().kickMicSeat(wheat.uid).subscribe(reload())
    }

    /** 封麦（房管关掉麦位上的声音）/ 解封 */
    fun muteWheat(wheat: WheatInfoBean, mute: Boolean) {
        val id = roomId ?: return
        RoomRepository.getInstance().muteMicSeat(id, wheat.index, mute).subscribe(reload())
    }

    /** 开麦/闭麦 */
    fun switchMic(ivMike: ImageView) {
        val wheat = selfWheat.value ?: return
        RoomRepository.getInstance().changeMicStatus(wheat.index, ivMike.isSelected).subscribe(reload())
    }

    /** 关闭语音房：所有人下麦 */
    fun closeRoom() {
        val id = roomId ?: return
        RoomRepository.getInstance().closeVoiceRoom(id).subscribe(reload())
    }

    /** 麦上用户的开麦状态变了 */
    fun updateWheatUser(wheat: WheatInfoBean, user: SimpleUserInfo) {
        wheat.status = user.micStatus
        voiceStatus.value = wheat.index
    }

    /** 送礼后麦上用户的魅力值 */
    fun updateMicInfo(mic: List<RoomGiftMicInfo>) {
        for (info in mic) {
            wheatList.firstOrNull { it.uid == info.uid }?.let {
                it.charm = info.charm.toLong()
                voiceStatus.value = it.index
            }
        }
    }

    /** 离开房间：清掉房间和麦位 */
    fun release() {
        roomId = null
        selfWheat.value = null
    }

    private fun reload() = object : ResponseObserver<ApiResponse>() {
        override fun onNext(response: ApiResponse) = loadWheats()
    }

    companion object {
        /** 嘉宾麦位数 */
        const val SEAT_COUNT = 8
    }
}
