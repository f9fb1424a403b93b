/*
 * Gson model holding three String prepay values.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

public class YunzhiPayBean {

    /**
     * The JSON key is spelled "orginal_id", while the field is originalId.
     */
    @SerializedName(value="orginal_id")
    public String originalId;

    @SerializedName(value="app_id")
    public String appId;

    /**
     * 预订单ID
     */
    @SerializedName(value="prepay_id")
    public String prepayId;
}
