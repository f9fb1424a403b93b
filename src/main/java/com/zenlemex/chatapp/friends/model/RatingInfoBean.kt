package com.zenlemex.chatapp.friends.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 女性评级信息（StatisticsBean.ratingInfo），代码中未读取任何字段
 */
class RatingInfoBean() : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingInfoBean> {
        override fun createFromParcel(parcel: Parcel): RatingInfoBean {
            return RatingInfoBean()
        }

        override fun newArray(size: Int): Array<RatingInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
