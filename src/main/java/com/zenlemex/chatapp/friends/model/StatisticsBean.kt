/*
 * Maps a JSON payload (banners, a dating status, a guide, punishment strings, statistics and
 * rating info) and copies it into an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel must stay in step field by field. Each nullable field is preceded by an
 * int flag (1 present, 0 absent), and each list also writes its size before its items. Changing
 * the order in one method without the other shifts every later read.
 */
package com.zenlemex.chatapp.friends.model

import android.os.Parcel
import android.os.Parcelable
import com.gj.rong.bean.Banner
import com.google.gson.annotations.SerializedName

data class StatisticsBean(
    @SerializedName("banner")
    val banner: ArrayList<Banner>?,
    @SerializedName("datingStatus")
    val datingStatus: Int,
    @SerializedName("guide")
    val guide: Guide?,
    @SerializedName("punish")
    val punish: ArrayList<String>?,
    @SerializedName("statistics")
    val statistics: Statistics?,
    @SerializedName("ratingInfo")
    val ratingInfo: RatingInfoBean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout for a two-item list: 1, 2, banner, banner; a null list writes only 0.
        if (banner != null) {
            parcel.writeInt(1)
            parcel.writeInt(banner.size)
            for (item in banner) {
                // writeParcelable records each item's class name, which is why the reader passes a
                // class loader.
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(datingStatus)
        if (guide != null) {
            parcel.writeInt(1)
            // Writes the guide's fields inline with no class name, so the reader must call
            // Guide.createFromParcel directly, not readParcelable.
            guide.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (punish != null) {
            parcel.writeInt(1)
            parcel.writeInt(punish.size)
            for (item in punish) {
                parcel.writeString(item)
            }
        } else {
            parcel.writeInt(0)
        }
        if (statistics != null) {
            parcel.writeInt(1)
            statistics.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (ratingInfo != null){
            parcel.writeInt(1)
            ratingInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsBean> {
        override fun createFromParcel(parcel: Parcel): StatisticsBean {
            return StatisticsBean(
                banner = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val banner = ArrayList<Banner>(count)
                    for (i in 0 until count) {
                        // The loader resolves the Banner class names written by writeParcelable.
                        banner.add(parcel.readParcelable(StatisticsBean::class.java.classLoader))
                    }
                    banner
                } else {
                    null
                },
                datingStatus = parcel.readInt(),
                guide = if (parcel.readInt() != 0) Guide.createFromParcel(parcel) else null,
                punish = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val punish = ArrayList<String>(count)
                    for (i in 0 until count) {
                        punish.add(parcel.readString())
                    }
                    punish
                } else {
                    null
                },
                statistics = if (parcel.readInt() != 0) Statistics.createFromParcel(parcel) else null,
                ratingInfo = if (parcel.readInt() != 0) RatingInfoBean.createFromParcel(parcel) else null
            )
        }

        /**
         * Used when the platform needs an array of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<StatisticsBean?> {
            return arrayOfNulls(size)
        }
    }
}
