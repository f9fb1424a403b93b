/*
 * Gson payload for a user joining the voice-connect queue, with their level, ID, nickname,
 * moderator level, two avatar URLs and the current count of connect applications.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

//连麦成功，请放心语音/正在连麦，请稍后/已在连麦队列中，请耐心等待
// 连麦请求 - 广播
public class OnSocialRoomConnectQueue {
    /**
     * userLevel : 10
     * mid : 10000
     * nickname : nickname
     * moderatorLevel : 30
     * applyUserHeadPic : applyUserHeadPic
     * headPic : xxx
     * applyConnectNum : 1
     */

    @SerializedName("userLevel")
    public String userLevel;
    @SerializedName("mid")
    public String mid;
    @SerializedName("nickname")
    public String nickname;
    /**
     * Both level fields are Strings, and Gson keeps a JSON number's text here, so 30 becomes "30"
     * and must be parsed before comparing.
     */
    @SerializedName("moderatorLevel")
    public String moderatorLevel;
    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("headPic")
    public String headPic;
    /**
     * applyConnectNum is a primitive and reads 0 when the key is absent.
     */
    @SerializedName("applyConnectNum")
    public int applyConnectNum;

}
