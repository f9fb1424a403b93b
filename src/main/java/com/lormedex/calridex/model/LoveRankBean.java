/*
 * Holds the viewer's own rank and the ranked couple entries, and travels as a Parcelable. myRank
 * is written before the list and read back in the same order; a null list is written as a count of
 * -1 and comes back null.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoveRankBean implements Parcelable {

    public int myRank;
    public ArrayList<LoveRankListBean> list; //没有上榜就为空

    /**
     * Reads myRank first and then the list, matching writeToParcel.
     */
    protected LoveRankBean(Parcel in) {
        this.myRank = in.readInt();
        this.list = in.createTypedArrayList(LoveRankListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.myRank);
        dest.writeTypedList(this.list);
    }

    public final static Creator<LoveRankBean> CREATOR = new Creator<LoveRankBean>() {
        @Override
        public LoveRankBean createFromParcel(Parcel in) {
            return new LoveRankBean(in);
        }

        @Override
        public LoveRankBean[] newArray(int size) {
            return new LoveRankBean[size];
        }
    };
}
