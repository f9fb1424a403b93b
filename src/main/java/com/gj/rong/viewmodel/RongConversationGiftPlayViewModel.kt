/*
 * Turns gift data from a database record or from a gift message plus its sender into GiftItem
 * objects, and pushes items to observers through a relay. Nulls become "0" for numbers and "" for
 * text before parsing, so only badly formed numeric strings can throw. Values passed to sendGift
 * reach only those subscribed to onSendGift at that moment.
 */
package com.gj.rong.viewmodel

import androidx.lifecycle.ViewModel
import com.gj.basemodule.db.model.GiftEffectBean
import com.gj.rong.gift.GiftItem
import com.gj.rong.model.GiftInfo
import com.gj.rong.model.MsgUserInfo
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class RongConversationGiftPlayViewModel : ViewModel() {

    /**
     * A relay never completes or errors, so subscribers stay attached until they dispose.
     */
    private val _onSendGift: PublishRelay<GiftItem> = PublishRelay.create()

    /**
     * Exposed as a plain Observable so outside code can listen but not emit.
     */
    val onSendGift: Observable<GiftItem> = _onSendGift

    /**
     * Price is parsed as a double then truncated, e.g. "9.99" becomes 9; a non-numeric string
     * throws NumberFormatException.
     */
    fun buildFromDbGift(gift: GiftEffectBean): GiftItem {
        val giftItem: GiftItem =
            GiftItem(
                (gift.giftNum ?: "0").toInt(), (gift.giftEffect ?: ""),
                (gift.giftComboNum ?: "0").toInt(), (gift.giftId ?: "0").toInt(), (gift.giftName ?: ""),
                (gift.giftPrice ?: "0").toDouble().toInt(), (gift.giftIcon ?: ""),
                (gift.fromUid ?: ""), (gift.fromNickName ?: ""), (gift.fromAvatar ?: ""), "", "", gift.showType
            )
        return giftItem
    }

    fun buildGiftPlayData(gift: GiftInfo, user: MsgUserInfo): GiftItem {
        // The effect is androidEffect when non-empty, otherwise androidVapEffect, otherwise "".
        return GiftItem(
            gift.num.toInt(),
            if (gift.androidEffect.isNullOrEmpty()) gift.androidVapEffect ?: "" else gift.androidEffect,
            gift.comboNum.toInt(),
            gift.id.toInt(),
            gift.name ?: "",
            gift.price.toDouble().toInt(),
            gift.imgPreview ?: "",
            user.id ?: "",
            user.name ?: "",
            user.icon ?: "",
            "",
            "",
            gift.showType
        )
    }

    /**
     * Uses the given subEffect instead of choosing from the gift's own effect fields.
     */
    fun buildGiftPlayDataWithEffect(
        gift: GiftInfo,
        user: MsgUserInfo,
        subEffect: String,
        index: Int
    ): GiftItem {
        // The last value is the current time plus 1 plus index, so items built in the same
        // millisecond with indexes 0, 1, 2 get three different values.
        return GiftItem(
            gift.num.toInt(),
            subEffect,
            gift.comboNum.toInt(),
            gift.id.toInt(),
            gift.name ?: "",
            gift.price.toDouble().toInt(),
            gift.imgPreview ?: "",
            user.id ?: "",
            user.name ?: "",
            user.icon ?: "",
            "",
            "",
            gift.showType,
            System.currentTimeMillis() + 1 + index
        )
    }


    /**
     * Delivered synchronously on the caller's thread to current subscribers.
     */
    fun sendGift(giftPlayData: GiftItem) {
        _onSendGift.accept(giftPlayData)
    }
}
