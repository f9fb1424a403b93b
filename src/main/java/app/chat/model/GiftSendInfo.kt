/*
 * Bundles a gift response, the gift, its count as text, and the message.
 */
package app.chat.model

import com.lormedex.calridex.live.model.LiveGift
import com.gj.rong.model.GiftResponse
import com.tencent.imsdk.v2.V2TIMMessage

class GiftSendInfo(
    val giftResponse: GiftResponse,
    val gift: LiveGift,
    val giftNum: String,
    val message: V2TIMMessage
)
