/*
 * Holds a PK result (winner, loser and win rate), parcelled in that order as two strings and a
 * float. writeToParcel and the Parcel constructor must stay in step, because a Parcel carries no
 * field names.
 */
package com.lormedex.calridex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RankPkBean implements Parcelable {

    public String winner;
    public String loser;
    public float winRate;

    public RankPkBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.winner);
        dest.writeString(this.loser);
        // writeFloat and readFloat keep the full 32-bit value, so winRate comes back unchanged.
        dest.writeFloat(this.winRate);
    }

    protected RankPkBean(Parcel in) {
        this.winner = in.readString();
        this.loser = in.readString();
        this.winRate = in.readFloat();
    }

    public static final Creator<RankPkBean> CREATOR = new Creator<RankPkBean>() {
        @Override
        public RankPkBean createFromParcel(Parcel source) {
            return new RankPkBean(source);
        }

        @Override
        public RankPkBean[] newArray(int size) {
            return new RankPkBean[size];
        }
    };
}
