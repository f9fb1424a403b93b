package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import lib.network.core.http.request.BaseRequestModel;

public class MatchTargetBean extends BaseRequestModel {

    @SerializedName("toUid")
    public String toUid;

}
