package com.gj.basemodule.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A gift effect received while its conversation was not open (table `gift_effect_bean`).
 * TimDelegate stores one row per effect; the conversation page plays them when opened and then
 * deletes them ([com.gj.basemodule.db.dao.GiftEffectDao]).
 */
@Entity(tableName = "gift_effect_bean")
data class GiftEffectBean(
    /** The conversation (the sender's uid) the gift belongs to. */
    @ColumnInfo(name = "target_id")
    val targetId: String?,
    @ColumnInfo(name = "gift_num")
    val giftNum: String?,
    /** Effect file url (the gift's own effect, or one of its "emperor" effects). */
    @ColumnInfo(name = "gift_effect")
    val giftEffect: String?,
    @ColumnInfo(name = "gift_combo_num")
    val giftComboNum: String?,
    @ColumnInfo(name = "gift_id")
    val giftId: String?,
    @ColumnInfo(name = "gift_name")
    val giftName: String?,
    @ColumnInfo(name = "gift_price")
    val giftPrice: String?,
    @ColumnInfo(name = "gift_icon")
    val giftIcon: String?,
    @ColumnInfo(name = "from_uid")
    val fromUid: String?,
    @ColumnInfo(name = "from_nick_name")
    val fromNickName: String?,
    @ColumnInfo(name = "from_avatar")
    val fromAvatar: String?,
    @ColumnInfo(name = "to_nickname")
    val toNickname: String?,
    @ColumnInfo(name = "to_uid")
    val toUid: String?,
    /** Milliseconds; effects of one message differ by 1 ms so that each row is distinct. */
    @ColumnInfo(name = "received_time")
    val receivedTime: Long,
    @ColumnInfo(name = "showType", defaultValue = "1")
    val showType: Int
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}
