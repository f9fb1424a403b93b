package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyMemberModel;

import java.util.List;

public class FamilyDetailResponse {
    @SerializedName("list")
    public List<FamilyMemberModel> list;

    @SerializedName("family")
    public FamilyCreateResponse family;     // 家族详情

    @SerializedName("applyMaxId")
    public int applyMaxId;                  // 入会申请列表最大id

    @SerializedName("canEditLogo")
    public boolean canEditLogo;

    @SerializedName("canEditAnn")
    public boolean canEditAnn;

    @SerializedName("limitNum")
    public int limitNum;                    // 上限

    @SerializedName("totalNum")
    public int totalNum;                    // 已有

    @SerializedName("logoAlert")
    public String logoAlert;

    @SerializedName("annAlert")
    public String annAlert;

    @SerializedName("identity")
    public int identity;
}
