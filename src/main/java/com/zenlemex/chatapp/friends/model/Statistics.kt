package com.zenlemex.chatapp.friends.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 女性数据统计：pos1 / pos2 是单项数据，pos3 / pos4 是分组列表
 */
data class Statistics(
    @SerializedName("pos1")
    val pos1: StatisticsItem?,
    @SerializedName("pos2")
    val pos2: StatisticsItem?,
    @SerializedName("pos3")
    val pos3: StatisticsGroup?,
    @SerializedName("pos4")
    val pos4: StatisticsGroup?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(pos1, flags)
        parcel.writeParcelable(pos2, flags)
        parcel.writeParcelable(pos3, flags)
        parcel.writeParcelable(pos4, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics {
            return Statistics(
                pos1 = parcel.readParcelable(StatisticsItem::class.java.classLoader),
                pos2 = parcel.readParcelable(StatisticsItem::class.java.classLoader),
                pos3 = parcel.readParcelable(StatisticsGroup::class.java.classLoader),
                pos4 = parcel.readParcelable(StatisticsGroup::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Statistics?> {
            return arrayOfNulls(size)
        }
    }
}

data class StatisticsItem(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("tips")
    val tips: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(tips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsItem> {
        override fun createFromParcel(parcel: Parcel): StatisticsItem {
            return StatisticsItem(
                name = parcel.readString(),
                value = parcel.readString(),
                tips = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StatisticsItem?> {
            return arrayOfNulls(size)
        }
    }
}

data class StatisticsGroup(
    @SerializedName("title")
    val title: String?,
    @SerializedName("list")
    val list: ArrayList<X>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsGroup> {
        override fun createFromParcel(parcel: Parcel): StatisticsGroup {
            return StatisticsGroup(
                title = parcel.readString(),
                list = parcel.createTypedArrayList(X)
            )
        }

        override fun newArray(size: Int): Array<StatisticsGroup?> {
            return arrayOfNulls(size)
        }
    }
}
