package com.zenlemex.chatapp.friends.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 视频约会页的引导信息（StatisticsBean.guide），代码中未读取任何字段
 */
class Guide() : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Guide> {
        override fun createFromParcel(parcel: Parcel): Guide {
            return Guide()
        }

        override fun newArray(size: Int): Array<Guide?> {
            return arrayOfNulls(size)
        }
    }
}
