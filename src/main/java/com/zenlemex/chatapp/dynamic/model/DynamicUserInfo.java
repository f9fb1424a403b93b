/*
 * Gson target for one user's profile, with each field mapped from the key in its annotation,
 * together with that user's posts under the key list as DynamicBean items. Unlike DynamicBean it
 * is not Parcelable. identityVerify, novice and remark are public fields with no accessors here.
 */
package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicUserInfo {

    // 用户信息
    @SerializedName(value = "uid")
    private String uid;
    @SerializedName(value = "headPic")
    private String headPic;
    @SerializedName(value = "nickname")
    private String nickname;
    /**
     * Kept as the raw int from JSON; its values are not mapped to anything here.
     */
    @SerializedName(value = "sex")
    private int sex;
    @SerializedName(value = "age")
    private int age;
    @SerializedName(value = "constellation")
    private String constellation;
    /**
     * JSON key isTPAuth, read through isTPAuth and written through setTPAuth.
     */
    @SerializedName(value = "isTPAuth")
    private boolean tpAuth;
    /**
     * 身份认证
     */
    @SerializedName(value = "identityVerify")
    public int identityVerify;
    /**
     * 是否是萌新
     */
    @SerializedName(value = "novice")
    public boolean novice;
    /**
     * 备注
     */
    @SerializedName(value = "remark")
    public String remark;
    // 动态信息
    @SerializedName(value = "list")
    private List<DynamicBean> list;

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no list key. Callers that
     * change the returned list change this object.
     */
    public List<DynamicBean> getList() {
        return list;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTPAuth() {
        return tpAuth;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setTPAuth(boolean TPAuth) {
        tpAuth = TPAuth;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setList(List<DynamicBean> list) {
        this.list = list;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
