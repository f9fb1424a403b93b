/*
 * Bundles three ranking lists, two PK summaries and a moderator flag, and passes them as a
 * Parcelable. The lists are parcelled as typed lists of RankUserBean, the summaries as nullable
 * Parcelables and the flag as one byte. writeToParcel and the Parcel constructor follow the same
 * order.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RankBean implements Parcelable {

    public ArrayList<RankUserBean> all;

    public ArrayList<RankUserBean> last;

    public ArrayList<RankUserBean> week;

    public RankPkBean myWeek;
    public RankPkBean myAll;

    public boolean isModerator;

    public RankBean() {
    }

    protected RankBean(Parcel in) {
        this.all = in.createTypedArrayList(RankUserBean.CREATOR);
        this.last = in.createTypedArrayList(RankUserBean.CREATOR);
        this.week = in.createTypedArrayList(RankUserBean.CREATOR);
        // readParcelable needs a class loader that can find RankPkBean; writeParcelable stores the
        // class name, so both null and present values round-trip.
        this.myWeek = in.readParcelable(RankPkBean.class.getClassLoader());
        this.myAll = in.readParcelable(RankPkBean.class.getClassLoader());
        this.isModerator = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.all);
        dest.writeTypedList(this.last);
        dest.writeTypedList(this.week);
        dest.writeParcelable(this.myWeek, flags);
        dest.writeParcelable(this.myAll, flags);
        dest.writeByte(this.isModerator ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel source) {
            return new RankBean(source);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };
}
