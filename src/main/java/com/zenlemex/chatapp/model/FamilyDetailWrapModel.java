/*
 * Parcelable copy of a family detail response so it can pass between Android components;
 * adapterFromModel copies the response fields, and writeToParcel and the Parcel constructor must
 * handle fields in the same order.
 */
package com.zenlemex.chatapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;

import java.util.List;

public class FamilyDetailWrapModel implements Parcelable {
    @SerializedName("list")
    public List<FamilyMemberModel> list;

    @SerializedName("family")
    public FamilyCreateResponse family;     // 家族详情

    @SerializedName("applyMaxId")
    public int applyMaxId;                  // 入会申请列表最大id

    @SerializedName("canEditLogo")
    public boolean canEditLogo;

    @SerializedName("canEditAnn")
    public boolean canEditAnn;

    @SerializedName("limitNum")
    public int limitNum;                    // 上限

    @SerializedName("totalNum")
    public int totalNum;                    // 已有

    @SerializedName("logoAlert")
    public String logoAlert;

    @SerializedName("annAlert")
    public String annAlert;

    @SerializedName("identity")
    public int identity;

    public FamilyDetailWrapModel() {

    }

    /**
     * Copies references, not contents, so the model shares its list and family objects with data;
     * a null data throws NullPointerException.
     */
    public static FamilyDetailWrapModel adapterFromModel(FamilyDetailResponse data) {
        FamilyDetailWrapModel model = new FamilyDetailWrapModel();
        model.family = data.family;
        model.applyMaxId = data.applyMaxId;
        model.canEditLogo = data.canEditLogo;
        model.canEditAnn = data.canEditAnn;
        model.limitNum = data.limitNum;
        model.totalNum = data.totalNum;
        model.logoAlert = data.logoAlert;
        model.annAlert = data.annAlert;
        model.identity = data.identity;
        model.list = data.list;
        return model;
    }

    /**
     * Android rebuilds instances from a parcel through this CREATOR, which calls the protected
     * constructor.
     */
    public static final Creator<FamilyDetailWrapModel> CREATOR = new Creator<FamilyDetailWrapModel>() {
        @Override
        public FamilyDetailWrapModel createFromParcel(Parcel source) {
            return new FamilyDetailWrapModel(source);
        }

        @Override
        public FamilyDetailWrapModel[] newArray(int size) {
            return new FamilyDetailWrapModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order family, applyMaxId, canEditLogo, canEditAnn, limitNum, totalNum,
        // logoAlert, annAlert, identity; a new field must go at the same position in the
        // constructor below.
        dest.writeParcelable(this.family, flags);
        dest.writeInt(this.applyMaxId);
        // Booleans go out as one byte, 1 or 0, and are read back as true for any nonzero byte.
        dest.writeByte(this.canEditLogo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canEditAnn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitNum);
        dest.writeInt(this.totalNum);
        dest.writeString(this.logoAlert);
        dest.writeString(this.annAlert);
        dest.writeInt(this.identity);
    }

    protected FamilyDetailWrapModel(Parcel in) {
        // family must be Parcelable, and its class loader is passed so readParcelable can find its
        // CREATOR.
        this.family = in.readParcelable(FamilyCreateResponse.class.getClassLoader());
        this.applyMaxId = in.readInt();
        this.canEditLogo = in.readByte() != 0;
        this.canEditAnn = in.readByte() != 0;
        this.limitNum = in.readInt();
        this.totalNum = in.readInt();
        this.logoAlert = in.readString();
        this.annAlert = in.readString();
        this.identity = in.readInt();
    }
}
