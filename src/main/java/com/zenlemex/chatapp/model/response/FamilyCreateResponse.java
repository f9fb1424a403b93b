/*
 * Holds a family's details as Gson reads them from a JSON reply, and lets the object pass between
 * Android components as a Parcelable. Equality and hashing use the same sixteen fields, so two
 * equal objects get the same hash code. familyBadge, familyFrame, familyMedal, voiceChating,
 * guestAccess, pendingApplicationNum, levelInfo and topMembers take no part in either. Because a
 * Parcel has no keys, writeToParcel and the Parcel constructor must handle fields in exactly the
 * same order. CREATOR is what Android uses to rebuild instances.
 */
package com.zenlemex.chatapp.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyLevelInfo;
import com.zenlemex.chatapp.model.FamilyTopMemberModel;

import java.util.Arrays;
import java.util.List;

public class FamilyCreateResponse implements Parcelable {
    @SerializedName("fid")
    public String fid;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("totalRank")
    public String totalRank;
    @SerializedName("weekRank")
    public String weekRank;
    @SerializedName("familyLevel")
    public int familyLevel;
    @SerializedName("familyBadge")
    public String familyBadge;
    @SerializedName("pNum")
    public int pNum;
    @SerializedName("ownerId")
    public String ownerId;
    @SerializedName("ownerNick")
    public String ownerNick;
    @SerializedName("isFull")
    public boolean isFull;
    @SerializedName("inFamily")
    public boolean inFamily;
    @SerializedName("identity")
    public int identity;
    @SerializedName("hasFamily")
    public boolean hasFamily;
    @SerializedName("isSign")
    public boolean isSign;
    @SerializedName("contribute")
    public String contribute;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("voiceChating")
    public boolean voiceChating;
    @SerializedName("guestAccess")
    public String guestAccess;
    @SerializedName("pendingApplicationNum")
    public int pendingApplicationNum;
    @SerializedName("levelInfo")
    public FamilyLevelInfo levelInfo;
    @SerializedName("topMembers")
    public List<FamilyTopMemberModel> topMembers;

    /**
     * Compares the six primitive fields with == first, then ten values through equalsCompat,
     * stopping at the first mismatch. It uses getClass() rather than instanceof, so a subclass
     * instance never equals a plain FamilyCreateResponse.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FamilyCreateResponse detailModel = (FamilyCreateResponse) o;
        return pNum == detailModel.pNum &&
                isFull == detailModel.isFull &&
                inFamily == detailModel.inFamily &&
                identity == detailModel.identity &&
                hasFamily == detailModel.hasFamily &&
                isSign == detailModel.isSign &&
                equalsCompat(contribute, detailModel.contribute) &&
                equalsCompat(fid, detailModel.fid) &&
                equalsCompat(name, detailModel.name) &&
                equalsCompat(logo, detailModel.logo) &&
                equalsCompat(announcement, detailModel.announcement) &&
                equalsCompat(totalRank, detailModel.totalRank) &&
                equalsCompat(weekRank, detailModel.weekRank) &&
                equalsCompat(familyLevel, detailModel.familyLevel) &&
                equalsCompat(ownerId, detailModel.ownerId) &&
                equalsCompat(ownerNick, detailModel.ownerNick);
    }

    /**
     * Two nulls, or the same reference, match through a == b; a null against a non-null fails;
     * otherwise a.equals(b) decides. For familyLevel, both ints are boxed to Integer, so 3 against
     * 3 compares equal by value.
     */
    public boolean equalsCompat(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Hashes the same sixteen fields that equals compares; the order here only changes the hash
     * value, not its agreement with equals.
     */
    @Override
    public int hashCode() {
        return hashCompat(fid, name, logo, announcement, totalRank, weekRank, familyLevel, pNum, ownerId, ownerNick, isFull, inFamily, identity, hasFamily, isSign, contribute);
    }

    /**
     * Primitives passed here are boxed into the varargs array. Arrays.hashCode starts from 1 and
     * folds in each element as 31 * result + hash, counting a null as 0, so null strings do not
     * throw.
     */
    public int hashCompat(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Prints the same sixteen fields that equals uses; a null string shows as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "FamilyCreateResponse{" +
                "fid='" + fid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", announcement='" + announcement + '\'' +
                ", totalRank='" + totalRank + '\'' +
                ", weekRank='" + weekRank + '\'' +
                ", familyLevel='" + familyLevel + '\'' +
                ", pNum=" + pNum +
                ", ownerId='" + ownerId + '\'' +
                ", ownerNick='" + ownerNick + '\'' +
                ", isFull=" + isFull +
                ", inFamily=" + inFamily +
                ", identity=" + identity +
                ", hasFamily=" + hasFamily +
                ", isSign=" + isSign +
                ", contribute=" + contribute +
                '}';
    }

    /**
     * Lets code create an empty instance without a Parcel; Gson uses a no-argument constructor
     * when one exists.
     */
    public FamilyCreateResponse() {
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content this method
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-two fields in a fixed order, which the Parcel constructor reads back one for
     * one; any string may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.announcement);
        dest.writeString(this.totalRank);
        dest.writeString(this.weekRank);
        dest.writeInt(this.familyLevel);
        dest.writeString(this.familyBadge);
        dest.writeInt(this.pNum);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerNick);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.isFull ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inFamily ? (byte) 1 : (byte) 0);
        dest.writeInt(this.identity);
        dest.writeByte(this.hasFamily ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
        dest.writeString(this.contribute);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
        dest.writeByte(this.voiceChating ? (byte) 1 : (byte) 0);
        dest.writeString(this.guestAccess);
        dest.writeInt(this.pendingApplicationNum);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A single extra, missing or
     * swapped read misaligns every value after it.
     */
    protected FamilyCreateResponse(Parcel in) {
        this.fid = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.announcement = in.readString();
        this.totalRank = in.readString();
        this.weekRank = in.readString();
        this.familyLevel = in.readInt();
        this.familyBadge = in.readString();
        this.pNum = in.readInt();
        this.ownerId = in.readString();
        this.ownerNick = in.readString();
        this.isFull = in.readByte() != 0;
        this.inFamily = in.readByte() != 0;
        this.identity = in.readInt();
        this.hasFamily = in.readByte() != 0;
        this.isSign = in.readByte() != 0;
        this.contribute = in.readString();
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
        this.voiceChating = in.readByte() != 0;
        this.guestAccess = in.readString();
        this.pendingApplicationNum = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel; createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<FamilyCreateResponse> CREATOR = new Parcelable.Creator<FamilyCreateResponse>() {
        @Override
        public FamilyCreateResponse createFromParcel(Parcel source) {
            return new FamilyCreateResponse(source);
        }

        // Allocates an array of the given size, with every slot null, for Parcel code that reads
        // arrays of this type.
        @Override
        public FamilyCreateResponse[] newArray(int size) {
            return new FamilyCreateResponse[size];
        }
    };
}
