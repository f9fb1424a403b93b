/*
 * Extends app.message.request.ToUidRequest, not the same-named class in this package, and adds the
 * int fields extra and momentId.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.message.request.ToUidRequest;

public class MomentRequest extends ToUidRequest {
    @SerializedName("extra")
    public int extra;
    @SerializedName("momentId")
    public int momentId;

}
