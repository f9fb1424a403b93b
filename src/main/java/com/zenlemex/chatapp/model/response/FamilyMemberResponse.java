package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyMemberModel;

import java.util.List;

/**
 * 入会申请列表（/mf/family/applyList）
 */
public class FamilyMemberResponse {
    @SerializedName("list")
    private List<FamilyMemberModel> list;

    public List<FamilyMemberModel> getList() {
        return list;
    }
}
