package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSendMsgBean {
    /**
     * 100 lies outside the 0–3 identity codes listed for fromType and toType.
     */
    public static final int TYPE_TO_ME = 100;

    public String fromUid;//string 发送者用户UID
    @SerializedName("fromNickname")//string 发送者昵称
    public String fromNickname;
    public int fromType;//number 发送者用户身份 0:普通用户、1:管理员、2:主播、3宫廷侍卫
    public String fromFamilyMedal;//string 发送者家族勋章ID、为空代表用户无家族勋章
    public String fromFansMedal;//string 发送者粉丝团勋章ID、为空代表用户无粉丝团勋章
    public int fromLevel;//number 发送者等级ID
    public String fromModeratorLevel;//string 发送者主播等级ID、为空代表用户非转播
    public String toUid;//string 接收者用户UID
    @SerializedName("toNickname")//string 接收者用户昵称
    public String toNickName;
    public int toType;//number 接收者用户身份 0:普通用户、1:管理员、2:主播、3宫廷侍卫
    public String toFamilyMedal;//string 接收者家族勋章ID、为空代表用户无家族勋章
    public String toFansMedal;//string 接收者粉丝团勋章ID、为空代表用户无粉丝团勋章
    public int toLevel;//number 接收者等级ID
    public String toModeratorLevel;//string 接收者主播等级ID、为空代表用户非转播
    public String msg;//string 消息内容
    public boolean isNew;//boolean 是否新人
    /**
     * "private" is a Java keyword, so that key binds to pri. It arrives as a String, not a
     * boolean.
     */
    @SerializedName("private")//string 是否私信
    public String pri;
    public long time;//number 发送消息时间

    public String htmlMsg;//string htmlEncode过的消息内容
    public boolean ignoreUpload;//boolean 是否不向上服务器发送

    public boolean isToMe;

    // 勋章信息
    public String[] fromMedals;
    public String[] toMedals;

    public String msgId; // 标识消息的唯一id

    public String fromGuardType;
    public String toGuardType;
    public boolean fromIsGuard;
    public boolean toIsGuard;
}
