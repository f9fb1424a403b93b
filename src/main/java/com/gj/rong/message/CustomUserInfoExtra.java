package com.gj.rong.message;

import com.gj.rong.model.UserDetail;
import com.google.gson.annotations.SerializedName;

/**
 * 资料卡消息（CustomUserInfoMessage）的 extra：卡片上对方的 uid、头像、昵称 / 备注、年龄、所在地和签名
 */
public class CustomUserInfoExtra {
    @SerializedName("uid")
    public String uid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("remark")
    public String remark;
    @SerializedName("age")
    public int age;
    @SerializedName("location")
    public String location;
    @SerializedName("signature")
    public String signature;

    public static CustomUserInfoExtra create(UserDetail user) {
        CustomUserInfoExtra extra = new CustomUserInfoExtra();
        extra.uid = user.toUid;
        extra.headPic = user.headPic;
        extra.nickname = user.nickname;
        extra.remark = user.remark;
        extra.age = user.age;
        extra.location = user.location;
        extra.signature = user.signature;
        return extra;
    }
}
