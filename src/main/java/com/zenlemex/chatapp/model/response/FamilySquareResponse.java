package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 家族广场 / 排行（/mf/family/rank）：榜单家族列表和当前用户所在的家族
 */
public class FamilySquareResponse {
    @SerializedName("list")
    public List<FamilyCreateResponse> list;

    @SerializedName("userFamily")
    public FamilyCreateResponse userFamily;     // 当前用户的家族，没有时为空
}
