package com.gj.rong.conversations.provider

import com.gj.rong.utils.ImMessageUtils
import com.gj.rong.message.CustomerMessage
import com.tencent.imsdk.v2.V2TIMMessage
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 收到私聊消息时，用消息里带的发送者信息和亲密度更新本地用户信息
 */
class UserInfosUpdater {

    private val db = UserInfoDbProvider()

    /**
     * @param intimacy 消息携带的亲密度，Int.MIN_VALUE 表示消息没有可用的亲密度
     */
    fun updateUserInfoFromMessage(message: V2TIMMessage, intimacy: Int) {
        val uid = message.userID ?: return
        val timeMills = message.timestamp * 1000L
        val sender = (ImMessageUtils.toMessageContent(message) as? CustomerMessage)?.user
        Observable.fromCallable {
            val userInfo = db.getUserInfo(uid)
            // 本地还没有对方资料时由会话列表向服务器加载（带备注），这里只更新已有的资料
            if (sender != null && sender.id == uid && !userInfo.isHolder) {
                sender.name?.let { userInfo.nickname = it }
                sender.icon?.let { userInfo.headPic = it }
                userInfo.vipLevel = sender.vipLevel
                userInfo.mbId = sender.mbId
            }
            if (intimacy != Int.MIN_VALUE) {
                userInfo.intimacy = intimacy
            }
            userInfo.lastMsgTimeMills = timeMills
            if (!userInfo.isHolder) {
                db.updateUserInfos(listOf(userInfo))
            } else if (intimacy != Int.MIN_VALUE) {
                db.queryIntimacy(uid, intimacy, timeMills)
            } else {
                db.updateLastChatTime(uid, timeMills)
            }
            userInfo
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ DebugLog.debug(TAG, "已用消息更新 $uid 的用户信息") },
                { DebugLog.error(TAG, "用消息更新 $uid 的用户信息失败：${it.message}", true) })
    }

    companion object {
        private const val TAG = "UserInfosUpdater"
    }
}
