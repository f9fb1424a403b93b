/*
 * Holds a user ranking and an anchor ranking, both lists of RankUserBean, and passes them as a
 * Parcelable with the user list first.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RankLevelBean implements Parcelable {

    /**
     * Copies both arguments into new ArrayLists, so later changes to the caller's lists do not
     * reach this bean; a null argument makes addAll throw a NullPointerException.
     */
    public RankLevelBean(List<RankUserBean> userRanks, List<RankUserBean> anchorRanks) {

        this.userRanks = new ArrayList<>();
        this.anchorRanks = new ArrayList<>();
        this.userRanks.addAll(userRanks);
        this.anchorRanks.addAll(anchorRanks);
    }

    public ArrayList<RankUserBean> userRanks;
    public ArrayList<RankUserBean> anchorRanks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.userRanks);
        parcel.writeTypedList(this.anchorRanks);
    }

    /**
     * Reads userRanks and then anchorRanks, matching writeToParcel.
     */
    protected RankLevelBean(Parcel in) {
        this.userRanks = in.createTypedArrayList(RankUserBean.CREATOR);
        this.anchorRanks = in.createTypedArrayList(RankUserBean.CREATOR);
    }

    public static final Creator<RankLevelBean> CREATOR = new Creator<RankLevelBean>() {
        @Override
        public RankLevelBean createFromParcel(Parcel in) {
            return new RankLevelBean(in);
        }

        @Override
        public RankLevelBean[] newArray(int size) {
            return new RankLevelBean[size];
        }
    };
}
