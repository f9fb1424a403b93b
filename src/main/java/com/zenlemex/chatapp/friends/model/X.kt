package com.zenlemex.chatapp.friends.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 女性数据统计 pos3 / pos4 列表里的一项；level 3 好 2 中 1 差
 */
data class X(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("tips")
    val tips: String?,
    @SerializedName("level")
    val level: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(tips)
        parcel.writeInt(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<X> {
        override fun createFromParcel(parcel: Parcel): X {
            return X(
                name = parcel.readString(),
                value = parcel.readString(),
                tips = parcel.readString(),
                level = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<X?> {
            return arrayOfNulls(size)
        }
    }
}
