/*
 * Gson payload for a user being made a room admin, carrying the IDs and nicknames of that user and
 * of the operator.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

// 添加管理员
public class OnSetAdminBean {

    /**
     * setAdminUid : 10000
     * operatorUid : 10000
     * operatorNickname : operatorNickname
     * setAdminNickname : setAdminNickname
     */

    public String setAdminUid;
    public String operatorUid;
    /**
     * The Java name differs in case from the wire key, so this annotation is required.
     */
    @SerializedName("operatorNickname")
    public String operatorNickName;
    @SerializedName("setAdminNickname")
    public String setAdminNickName;

}
