/*
 * Keeps the logged-in user's state for the current room in one shared object and answers role
 * questions against it, and reads or deletes stored chat messages through the app database's
 * message DAO. setRoomData stores the room and copies identity, vip level, mbId and the family
 * frame and medal out of it. The owner and manager checks answer true only when the stored room's
 * id equals the id asked about.
 */
package com.gj.rong.room

import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.AtUserMessage
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.model.SimpleRoomData
import image.loader.log.DebugLog

class RoomMsgManager {

    companion object {
        /**
         * Every caller shares the one object built by SingletonHolder, and the private constructor
         * blocks creating another.
         */
        val instance: RoomMsgManager = RoomMsgManager.SingletonHolder.holder
        const val TAG = "RoomMsgManager"
    }

    /**
     * Starts at 3 until setRoomData or setIdentity replaces it.
     */
    private var identity: Int = 3
    private var roomData: SimpleRoomData? = null
    var vipLevel: Int = 0  // vip等级
    var mbId: Int = 0
    var familyFrame: String? = null // 家族框
        private set
    var familyMedal: String? = null //家族勋章
        private set

    private constructor()

    private object SingletonHolder {
        val holder = RoomMsgManager()
    }

    interface OnNewMsgListener {
        fun onNewMessage(message: AtUserMessage)
    }

    private var onNewAtMsgListeners: MutableList<OnNewMsgListener>? = null

    fun addOnNewMsgListener(listener: OnNewMsgListener) {
        DebugLog.log(TAG, "addOnNewMsgListener $listener")
        // The list is created on the first add; adding the same listener twice stores it twice,
        // and each remove drops one entry.
        if (null == onNewAtMsgListeners) {
            onNewAtMsgListeners = ArrayList()
        }
        onNewAtMsgListeners!!.add(listener)
    }

    /**
     * 删除数据库中的聊天记录
     *
     * @param roomId 房间id
     * @param userId 用户id
     */
    fun deleteUserMessages(roomId: String?, userId: String?) {
        // A null or empty id skips the delete instead of reaching the DAO.
        if (roomId.isNullOrEmpty() || userId.isNullOrEmpty()) return
        AppDatabase.getAppDataBase().messageDao.deleteMessages(roomId, userId)
    }

    fun getRoomMessages(roomId: String?): List<AtUserMessage>? {
        if (roomId == null) return null
        val list = AppDatabase.getAppDataBase().messageDao
            .getMessagesByTargetId(
                roomId, UserInfoConfig.getInstance().id
            )
        // The query result is reversed in place, so callers get the opposite of the DAO's order; a
        // null or empty result is returned unchanged.
        if (!list.isNullOrEmpty()) list.reverse()
        return list
    }

    fun getRoomData(): SimpleRoomData? {
        return roomData
    }

    fun getIdentity(): Int {
        val info = UserInfoConfig.getInstance()
        // Needs setRoomData first, since roomData!! throws when no room is stored; for any room
        // isFid rejects, 6 is returned whatever identity holds.
        return if (info.isFid(roomData!!.roomId)) identity
        else 6
    }

    fun setIdentity(identity_: Int) {
        identity = identity_
    }

    fun isRoomManager(roomId: String?): Boolean {
        // Stored room "123" asked about "456" gives false; otherwise owners count as managers, as
        // does a user whose id is in admin_uids, and any exception yields false.
        if (roomData == null || roomData?.roomId != roomId) return false
        return try {
            if (roomData != null) {
                roomData!!.isOwner || roomData!!.admin_uids.contains(UserInfoConfig.getInstance().id)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun hasCachedMessages(groupId: String?): Boolean {
        if (groupId.isNullOrEmpty()) return false
        val s = System.currentTimeMillis()
        val messages: List<AtUserMessage>? = AppDatabase.getAppDataBase().messageDao
            .getMessagesByTargetId(groupId, UserInfoConfig.getInstance().id)
        DebugLog.log(TAG, "find time is " + (System.currentTimeMillis() - s) + "ms")
        // Runs the same query as getRoomMessages only to test that it is non-empty.
        return messages != null && messages.isNotEmpty()
    }

    fun isRoomOwner(roomId: String?): Boolean {
        if (roomData == null || roomData?.roomId != roomId) return false
        return roomData?.isOwner!!
    }

    /**
     * 房间id是否不小于10000
     */
    fun isLargeRoom(): Boolean {
        // The id is parsed as a Long, so "10000" gives true and "9999" false; no stored room
        // throws.
        return roomData?.roomId?.toLong()!! >= 10000
    }

    /**
     * 是否已签到
     */
    fun isSigned(): Boolean {
        return roomData?.isSign ?: false
    }

    fun clearRoomData() {
        // Only the room is dropped; identity, vipLevel, mbId and the family frame and medal keep
        // their last values.
        roomData = null
    }

    fun removeOnNewMsgListener(listener: OnNewMsgListener) {
        DebugLog.log(TAG, "removeNewMsgListener $listener")
        onNewAtMsgListeners?.remove(listener)
    }

    fun setRoomData(roomData: SimpleRoomData) {
        this.roomData = roomData
        identity = roomData.identity
        vipLevel = roomData.vipLevel
        mbId = roomData.mbId

        // 家族信息
        familyFrame = roomData.myFamilyFrame
        familyMedal = roomData.myFamilyMedal
    }
}
