/*
 * Paged request body that adds a single target toUid to the paging fields inherited from
 * PageRequest.
 */
package com.zenlemex.chatapp.match.model;

import com.google.gson.annotations.SerializedName;

import com.calridex.audiochat.onevone.model.PageRequest;

public class MatchTargetBean extends PageRequest {

    @SerializedName("toUid")
    public String toUid;

}
