/*
 * Holds the viewer's rank and a list of RichCharmRankListBean entries, parcelled with myRank first
 * and the list second. The Parcel constructor is the only constructor and must read in the same
 * order that writeToParcel writes.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RichCharmRankBean implements Parcelable {
    public ArrayList<RichCharmRankListBean> list;

    public int myRank;

    protected RichCharmRankBean(Parcel in) {
        myRank = in.readInt();
        // Elements are rebuilt through RichCharmRankListBean.CREATOR; a list written as null comes
        // back null.
        list = in.createTypedArrayList(RichCharmRankListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(myRank);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichCharmRankBean> CREATOR = new Creator<RichCharmRankBean>() {
        @Override
        public RichCharmRankBean createFromParcel(Parcel in) {
            return new RichCharmRankBean(in);
        }

        @Override
        public RichCharmRankBean[] newArray(int size) {
            return new RichCharmRankBean[size];
        }
    };
}
