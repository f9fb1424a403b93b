/*
 * Reads intimacy from the extra data of four custom chat message types and keeps a JSON wrapper in
 * an IM message's local custom data. Int.MIN_VALUE marks no usable intimacy.
 */
@file:JvmName("MessageIntimacyKt")

package chat.intimacy

import com.gj.rong.message.CustomAutoGreetMessage
import com.gj.rong.message.CustomCallMessage
import com.gj.rong.message.CustomMessageWrapper
import com.gj.rong.message.CustomNotifMessage
import com.gj.rong.message.CustomerMessage
import com.gj.rong.rongTim.MessageContent
import com.tencent.imsdk.v2.V2TIMMessage
import tv.zenlemex.core.util.GsonUtils

/**
 * 取消息携带的亲密度，没有可用亲密度时返回 Int.MIN_VALUE
 */
fun getIntimacy(lastMsg: MessageContent?, targetId: String): Int {
    if (lastMsg is CustomerMessage) {
        val intimacy = lastMsg.extra?.intimacy ?: 0
        val uid = lastMsg.extra?.msgInfo?.uid
        // Used if msgInfo uid equals targetId, or if type is 0 and intimacy is positive or
        // updateIntimacy is not true; e.g. type 0, intimacy 0, flag true gives Int.MIN_VALUE.
        return if (uid == targetId || ((intimacy > 0 || lastMsg.extra?.updateIntimacy != true) && lastMsg.type == 0)) {
            intimacy
        } else {
            Int.MIN_VALUE
        }
    } else if (lastMsg is CustomAutoGreetMessage) {
        val intimacy = lastMsg.extra?.intimacy ?: 0
        val uid = lastMsg.extra?.msgInfo?.uid
        // Same rule without the type check; a missing extra returns 0, since the flag is then not
        // true.
        return if (uid == targetId || intimacy > 0 || lastMsg.extra?.updateIntimacy != true) {
            intimacy
        } else {
            Int.MIN_VALUE
        }
    } else if (lastMsg is CustomNotifMessage) {
        val intimacy = lastMsg.extra?.intimacy ?: 0
        // No sender check: positive intimacy or a flag not true yields the value.
        return if (intimacy > 0 || lastMsg.extra?.updateIntimacy != true) {
            intimacy
        } else {
            Int.MIN_VALUE
        }
    } else if (lastMsg is CustomCallMessage) {
        val intimacy = lastMsg.extra?.intimacy ?: 0
        return if (intimacy > 0 || lastMsg.extra?.updateIntimacy != true) {
            intimacy
        } else {
            Int.MIN_VALUE
        }
    }
    return Int.MIN_VALUE
}

/**
 * True only for the four types with updateIntimacy true; otherwise false.
 */
val MessageContent?.updateIntimacy: Boolean
    get() {
        if (this is CustomerMessage) {
            return this.extra?.updateIntimacy == true
        } else if (this is CustomAutoGreetMessage) {
            return this.extra?.updateIntimacy == true
        } else if (this is CustomNotifMessage) {
            return this.extra?.updateIntimacy == true
        } else if (this is CustomCallMessage) {
            return this.extra?.updateIntimacy == true
        }
        return false
    }

var V2TIMMessage.localExtra: CustomMessageWrapper?
    get() {
        // Parsed from JSON on every read; no stored data gives null.
        localCustomData?.let {
            return GsonUtils.getInstance()
                .fromJson<CustomMessageWrapper>(it, CustomMessageWrapper::class.java)
        }
        return null
    }
    set(value) {
        // Assigning null does nothing, so earlier stored data stays.
        if (value != null) localCustomData = GsonUtils.getInstance().toJson(value)
    }
