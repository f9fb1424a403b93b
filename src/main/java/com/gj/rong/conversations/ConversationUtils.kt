/*
 * Helpers for Tencent IM conversations and messages: they join user ids into comma-separated
 * strings, decode a message's custom element into a MessageContent subclass chosen by its
 * extension tag, classify conversations and messages as official or one-to-one, show an in-app
 * notice for incoming one-to-one messages, and map an intimacy value to a level. The two decoders
 * share one shape: null element or data gives null, and a missing or unknown tag falls back to a
 * default class.
 */
package com.gj.rong.conversations

import android.text.TextUtils
import com.gj.basemodule.notice.InternalNoticeMessage
import com.gj.basemodule.notice.InternalNoticeUtil
import com.gj.rong.conversations.provider.OfficialConversationProvider
import com.gj.basemodule.common.ConfigConstants
import com.gj.rong.message.CustomAutoGreetMessage
import com.gj.rong.message.CustomCallMessage
import com.gj.rong.message.CustomDynamicMessage
import com.gj.rong.message.CustomDynamicNotifyMessage
import com.gj.rong.message.CustomNotifMessage
import com.gj.rong.message.CustomUserInfoMessage
import com.gj.rong.message.CustomerMessage
import com.gj.rong.message.MessageTypeChecks
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomCustomerWelComeMessage
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.utils.ImMessageUtils
import com.gj.rong.utils.MessageSummary
import com.zenlemex.login.model.MFConfig
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMMessage
import app.logging.core.Log2
import tv.zenlemex.core.util.GsonUtils

/**
 * Puts a comma only between entries, so ["a","b","c"] gives "a,b,c", one entry gives it unchanged
 * and an empty list gives "".
 */
internal fun joinUids(uids: List<String>): String {
    val builder = StringBuilder()
    for (index in uids.indices) {
        builder.append(uids[index])
        if (index != uids.size - 1) {
            builder.append(",")
        }
    }
    Log2.d("准备去服务器加载用户的前信息：$builder")
    return (builder.toString())
}

/**
 * Same joining as joinUids but over vararg arguments, so joinUidArray("a","b") also gives "a,b".
 */
internal fun joinUidArray(vararg uids: String): String {
    val builder = StringBuilder()
    for (index in uids.indices) {
        builder.append(uids[index])
        if (index != uids.size - 1) {
            builder.append(",")
        }
    }
    Log2.d("准备去服务器加载用户的前信息：$builder");
    return (builder.toString())
}

/**
 * 群房间消息解析
 */
internal fun toRoomMessageContent(v2TIMMessage: V2TIMMessage): MessageContent? {
    // Without a custom element or its data there is nothing to decode, so the caller gets null
    // instead of an empty message.
    if (v2TIMMessage.customElem === null) return null
    val customElement: V2TIMCustomElem = v2TIMMessage.customElem
    customElement.data ?: return null
    // Kotlin's String(ByteArray) decodes the payload as UTF-8 before it is handed to Gson.
    val text = String(customElement.data)
    // A payload with no extension tag is still decoded, as the generic RoomCustomerMessage.
    customElement.extension ?: return GsonUtils.getInstance().fromJson(text, RoomCustomerMessage::class.java)
    val type = String(customElement.extension)
    // The tag only picks the target class; every branch parses the same JSON text, and
    // unrecognised tags use the generic class.
    return when (type) {
        "MF:ChatNotice" -> GsonUtils.getInstance().fromJson(text, RoomNotifyMessage::class.java)
        "MF:ChatWelMsg" -> GsonUtils.getInstance().fromJson(text, RoomCustomerWelComeMessage::class.java)
        "MF:ChatCommonNotice" -> GsonUtils.getInstance().fromJson(text, RoomHideMessage::class.java)
        else -> GsonUtils.getInstance().fromJson(text, RoomCustomerMessage::class.java)
    }
}

/**
 * 1v1 消息解析
 */
internal fun toCustomMessageContent(v2TIMMessage: V2TIMMessage): MessageContent? {
    if (v2TIMMessage.customElem === null) return null
    val customElement: V2TIMCustomElem = v2TIMMessage.customElem
    customElement.data ?: return null
    val text = String(customElement.data)
    // Mirrors the room decoder, but the untagged and unknown-tag fallback here is CustomerMessage.
    customElement.extension ?: return GsonUtils.getInstance().fromJson(text, CustomerMessage::class.java)
    val type = String(customElement.extension)
    // The tags must match exactly; for example "GJ:Sess:TxtCustom:Moment" is a separate tag from
    // "GJ:Sess:TxtCustom" and decodes to CustomDynamicNotifyMessage.
    return when (type) {
        "GJ:Sess:TxtCustom" -> GsonUtils.getInstance().fromJson(text, CustomNotifMessage::class.java)
        "GJ:Sess:UserInfoCustom" -> GsonUtils.getInstance().fromJson(text, CustomUserInfoMessage::class.java)
        "GJ:Sess:AutoGreet:TxtCustom" -> GsonUtils.getInstance().fromJson(text, CustomAutoGreetMessage::class.java)
        "GJ:Sess:TxtCustom:Moment" -> GsonUtils.getInstance().fromJson(text, CustomDynamicNotifyMessage::class.java)
        "GJ:Sess:DynamicCustom" -> GsonUtils.getInstance().fromJson(text, CustomDynamicMessage::class.java)
        "GJ:CallCustom" -> GsonUtils.getInstance().fromJson(text, CustomCallMessage::class.java)
        else -> GsonUtils.getInstance().fromJson(text, CustomerMessage::class.java)
    }
}


/**
 * 官方猫会话id
 * @receiver V2TIMConversation
 *
 * @return Boolean
 */
fun V2TIMConversation.isOfficialConversation(): Boolean =
    !TextUtils.isEmpty(userID) && userID == OfficialConversationProvider.targetId

/**
 * 1v1 会话id
 * @receiver V2TIMConversation
 *
 * @return Boolean
 */
fun V2TIMConversation.isPrivateConversation(): Boolean =
    !TextUtils.isEmpty(userID) && userID != ConfigConstants.timSystemTargetID && userID != OfficialConversationProvider.targetId


/**
 * Applies the isPrivateConversation rule to the message's userID: non-empty and neither the system
 * nor the official target id.
 */
fun V2TIMMessage.isPrivateMessage(): Boolean =
    !TextUtils.isEmpty(userID) && userID != ConfigConstants.timSystemTargetID && userID != OfficialConversationProvider.targetId

/**
 * Delegates to the room decoder, so one-to-one tags such as "GJ:CallCustom" land in its
 * RoomCustomerMessage fallback.
 */
fun V2TIMMessage.toMessageContent(): MessageContent? {
    return toRoomMessageContent(this)
}


fun showMessageNotice(v2TIMMessage: V2TIMMessage) {
    // The cheap checks come first: the user setting, then the one-to-one filter, then decoding.
    if (!MFConfig.getInstance().showMsgRemind) {
        return
    }
    // 只处理1v1会话消息
    if (!v2TIMMessage.isPrivateMessage()) {
        return
    }
    val messageContent = ImMessageUtils.toMessageContent(v2TIMMessage);

    // Only CustomerMessage results produce a notice; any other decoded type, or null, ends the
    // call without one.
    if (messageContent is CustomerMessage) {
        // 带该标记的消息不弹出站内通知
        if (MessageTypeChecks.isTypeThreeWithFlag(messageContent.extra)) {
            return
        }

        InternalNoticeUtil.show(
            InternalNoticeMessage().apply {
                setName(messageContent.user?.name)
                setIcon(messageContent.user?.icon)
                setId(messageContent.user?.id)
                setRemark(messageContent.user?.remark)
                // buildSummary returns a pair, split here into the notice title and body.
                val (title, content) = MessageSummary.buildSummary(messageContent)
                setTitle(title)
                setContent(content)
            }
        );
    }

}

/**
 * One-to-one conversations are keyed by userID; every other type uses groupID.
 */
fun V2TIMConversation.getTargetId(): String = if (this.type == V2TIMConversation.V2TIM_C2C) this.userID else this.groupID

/**
 * Ranges are inclusive, so 15 gives 1, 16 gives 2, 100000 gives 7 and 100001 gives 8; zero and
 * negative values fall to the else branch and also give 1.
 */
fun intimacyLevel(intimacyValue: Int): Int {
    return when {
        intimacyValue in 1..15 -> 1
        intimacyValue in 16..50 -> 2
        intimacyValue in 51..100 -> 3
        intimacyValue in 101..2000 -> 4
        intimacyValue in 2001..10000 -> 5
        intimacyValue in 10001..52000 -> 6
        intimacyValue in 52001..100000 -> 7
        intimacyValue > 100000 -> 8
        else -> 1
    }
}
