package com.gj.rong.room

import com.gj.basemodule.network.EmptyObserver
import com.gj.basemodule.observer.ResponseObserver
import tv.zenlemex.core.network.exception.ApiException
import com.gj.rong.room.model.SimpleRoomData
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import image.loader.log.DebugLog

/**
 * 家族聊天室（TIM 群）管理：进出房间、会话查询，把收到的群消息分发给当前房间的监听者
 */
class ChatRoomManager private constructor() {

    /** 房间内收到新消息的监听 */
    interface OnRoomMessageListener {
        fun onRoomMessage(message: V2TIMMessage)
    }

    /** 当前所在的房间（群 id） */
    var currentRoomId: String? = null
        private set

    private val listeners = mutableListOf<OnRoomMessageListener>()

    /** 在服务器上进入的房间 */
    private var session: RoomSession? = null

    fun getConversation(conversationId: String, callback: V2TIMValueCallback<V2TIMConversation>) {
        V2TIMManager.getConversationManager().getConversation(conversationId, callback)
    }

    /**
     * 进入房间：先在服务器进入（/mf/chatRoom/joinOrQuit），记下房间数据，在 RoomSession 里加入 TIM 群，成功后作为当前房间
     */
    fun joinRoom(roomId: String, callback: V2TIMCallback?) {
        RoomRepository.getInstance().joinRoom(roomId).subscribe(object : ResponseObserver<SimpleRoomData>() {
            override fun onNext(data: SimpleRoomData) {
                RoomMsgManager.instance.setRoomData(data)
                session = RoomSession().apply { enterRoom(roomId) { joinGroup(roomId, callback) } }
            }

            override fun onApiFailed(e: ApiException): Boolean {
                callback?.onError(e.code, e.message)
                return super.onApiFailed(e)
            }
        })
    }

    private fun joinGroup(roomId: String, callback: V2TIMCallback?) {
        V2TIMManager.getInstance().joinGroup(roomId, "", object : V2TIMCallback {
            override fun onSuccess() {
                DebugLog.debug(TAG, "进入房间成功 $roomId")
                currentRoomId = roomId
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                DebugLog.error(TAG, "进入房间失败 $roomId code:$code msg:$desc", true)
                callback?.onError(code, desc)
            }
        })
    }

    /**
     * 退出房间：在服务器退出（RoomSession，/mf/chatRoom/joinOrQuit），退出 TIM 群，是当前房间时清掉房间数据
     */
    fun exitRoom(roomId: String, callback: V2TIMCallback?) {
        val current = session
        if (current != null && current.getRoomId() == roomId) {
            session = null
            current.leaveRoom()
        } else {
            RoomRepository.getInstance().quitRoom(roomId).subscribe(EmptyObserver())
        }
        if (roomId == currentRoomId) {
            currentRoomId = null
            RoomMsgManager.instance.clearRoomData()
        }
        V2TIMManager.getInstance().quitGroup(roomId, object : V2TIMCallback {
            override fun onSuccess() {
                DebugLog.debug(TAG, "退出房间 $roomId")
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                DebugLog.warn(TAG, "退出房间失败 $roomId code:$code msg:$desc")
                callback?.onError(code, desc)
            }
        })
    }

    fun addRoomMessageListener(listener: OnRoomMessageListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun removeRoomMessageListener(listener: OnRoomMessageListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * 收到别人发的新消息：当前房间的群消息交给房间的监听者
     */
    fun onNewMessage(message: V2TIMMessage) {
        val groupId = message.groupID
        if (groupId.isNullOrEmpty() || groupId != currentRoomId) return
        val copy = synchronized(listeners) { listeners.toList() }
        copy.forEach { it.onRoomMessage(message) }
    }

    /**
     * 释放：退出当前房间，清掉所有监听
     */
    fun release() {
        currentRoomId?.let { exitRoom(it, null) }
        synchronized(listeners) {
            listeners.clear()
        }
    }

    companion object {
        private const val TAG = "ChatRoomManager"

        private val singleton = ChatRoomManager()

        @JvmStatic
        fun getInstance(): ChatRoomManager = singleton
    }
}
