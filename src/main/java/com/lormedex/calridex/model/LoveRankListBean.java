/*
 * One ranked entry holding a rank, a score and the couple members, which are parcelled through
 * CoupleBean.CREATOR. The parcel order is rank, score, couple, which is not the field order, and
 * writeToParcel and the Parcel constructor must keep the same sequence.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoveRankListBean implements Parcelable {

    public int rank;
    public List<CoupleBean> couple;

    public int score;

    public LoveRankListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
        dest.writeTypedList(this.couple);
    }

    protected LoveRankListBean(Parcel in) {
        this.rank = in.readInt();
        this.score = in.readInt();
        // Each element is rebuilt through CoupleBean.CREATOR, so CoupleBean's own parcel order
        // applies inside this list.
        this.couple = in.createTypedArrayList(CoupleBean.CREATOR);
    }

    public static final Creator<LoveRankListBean> CREATOR = new Creator<LoveRankListBean>() {
        public LoveRankListBean createFromParcel(Parcel source) {
            return new LoveRankListBean(source);
        }

        public LoveRankListBean[] newArray(int size) {
            return new LoveRankListBean[size];
        }
    };
}
