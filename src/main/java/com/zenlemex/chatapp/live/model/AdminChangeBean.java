/*
 * Carries the operator and the affected user of an admin change, as parsed from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class AdminChangeBean {

    @SerializedName("operatorNickname")
    public String operatorNickname;
    /**
     * Without an annotation Gson uses the field name, so the JSON key is still "operatorUid".
     */
    public String operatorUid;
    @SerializedName("unsetAdminNickname")
    public String unsetAdminNickname;
    @SerializedName("unsetAdminUid")
    public String unsetAdminUid;
}
