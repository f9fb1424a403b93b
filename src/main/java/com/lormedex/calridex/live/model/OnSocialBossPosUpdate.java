package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

//{
//        "cmd": "onSocialBossPosUpdate",
//        "data": {
//        "pos": false
//        }
//        }
public class OnSocialBossPosUpdate {
    /**
     * pos : true
     */
    @SerializedName("pos")
    public boolean pos;

}
