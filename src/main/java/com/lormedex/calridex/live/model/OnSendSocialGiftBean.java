/*
 * Gson payload for a gift in a social room that adds four fields to the inherited gift fields: the
 * current seat count, the paying user, a rank score and an all-seats flag.
 */
package com.lormedex.calridex.live.model;
import com.zenlemex.chatapp.live.model.OnSendGifBean;

import com.google.gson.annotations.SerializedName;

public class OnSendSocialGiftBean extends OnSendGifBean {
    /**
     * Boxed Integer and Boolean stay null when the key is absent, unlike primitives.
     */
    @SerializedName("pos")
    public Integer pos; // 当前连麦个数
    @SerializedName("costUser")
    public CostUser costUser;
    @SerializedName("modRank")
    public ModRank modRank;

    @SerializedName("allPos")
    public Boolean allPos; // 全麦
    /**
     * sCost : 77501
     */
    public static class ModRank {
        @SerializedName("sCost")
        public String sCost;

    }

    public static class CostUser {
        /**
         * uid : 10000
         * headPic : xxx
         * c : false
         */
        @SerializedName("uid")
        public String uid;
        @SerializedName("headPic")
        public String headPic;
        /**
         * Wire key "c" is read into needShow, which is false when the key is missing.
         */
        @SerializedName("c")
        public boolean needShow;

    }
}
