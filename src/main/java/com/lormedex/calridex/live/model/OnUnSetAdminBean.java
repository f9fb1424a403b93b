/*
 * Gson payload for removing a room admin, carrying the IDs and nicknames of the affected user and
 * of the operator.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

// 取消管理员
public class OnUnSetAdminBean {

    /**
     * operatorUid : 10000
     * operatorNickname : operatorNickname
     * unsetAdminUid : unsetAdminUid
     * unsetAdminNickname : unsetAdminNickname
     */


    @SerializedName("unsetAdminUid")
    public String unSetAdminUid;
    public String operatorUid;
    @SerializedName("operatorNickname")
    public String operatorNickName;
    @SerializedName("unsetAdminNickname")
    public String unsetAdminNickName;

}
