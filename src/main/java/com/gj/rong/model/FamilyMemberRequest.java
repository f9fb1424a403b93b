package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the kick-from-mic-seat call: the kind of member, the member, the status its seat goes to.
 */
public class FamilyMemberRequest extends ChatRoomRequest {
    @SerializedName("memberType")
    private Integer memberType;
    @SerializedName("memberId")
    private String memberId;
    @SerializedName("status")
    private Integer status;

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
