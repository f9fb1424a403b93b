package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 家族成员 / 入会申请
 */
public class FamilyMemberModel {
    @SerializedName("id")
    public String id;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
    @SerializedName("signature")
    public String signature;
    @SerializedName("identity")
    public int identity;            // 1 族长 4 副族长 5 长老 3 成员
    @SerializedName("contribute")
    public String contribute;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("status")
    public int status;              // 申请状态 0 待审核 1 已同意 2 已拒绝

    /**
     * 当前用户在家族中的身份
     */
    public int hostIdentity;
    /**
     * 是否显示身份标签（同身份中的第一个）
     */
    public boolean showLabel;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHostIdentity(int hostIdentity) {
        this.hostIdentity = hostIdentity;
    }

    public boolean isShowLabel() {
        return showLabel;
    }
}
