/*
 * Carries both sides' ids and scores for a PK gift event, plus a weapon, an MVP and a target id.
 */
package com.zenlemex.chatapp.live.model;

import com.lormedex.calridex.live.model.TeamPKWeapon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnPKGift implements Serializable {

    public String myMid;

    /**
     * Long rather than long, so a score missing from the JSON stays null, and unboxing it would
     * throw.
     */
    public Long myScore;

    public String otherMid;

    public Long otherScore;

    @SerializedName("weapon")
    public TeamPKWeapon weapon;

    @SerializedName("mvp")
    public String mvp;

    @SerializedName("toMid")
    public String toMid;
}
