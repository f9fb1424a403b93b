/*
 * Holds one chat message from JSON with sender and recipient details such as level, type, medals,
 * guard and moderator fields.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnSendMsgBean implements Serializable {

    public String msgId;
    public String msg;
    public long time;
    /**
     * The JSON key "private" is a Java keyword, so its value is stored in pri.
     */
    @SerializedName("private")
    public String pri;

    public String fromUid;
    @SerializedName("fromNickname")
    public String fromNickname;
    public int fromLevel;
    public String fromFamilyMedal;
    public int fromType;
    public String[] fromMedals;
    public boolean isNew;
    public String fromFansMedal;

    public String toUid;
    @SerializedName("toNickname")
    public String toNickName;
    public int toLevel;
    public int toType;
    public String[] toMedals;
    public String toFamilyMedal;
    public boolean isToMe;
    public boolean toIsGuard;
    public String toFansMedal;
    public String htmlMsg;

    public boolean fromIsGuard;
    public String toGuardType;
    public String fromGuardType;
    /**
     * Unlike in OnSendGifBean, moderator levels here are Strings.
     */
    public String toModeratorLevel;
    public String fromModeratorLevel;
    public boolean ignoreUpload;

    /**
     * Static, so neither Gson nor Java serialization writes it.
     */
    public static final int msgLimit = 100;

}
