/*
 * Gson model of a PK result with both scores as longs, MVP details, the effect URL, the winner,
 * and the punishment flag, picture and type.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnPKResult {

    /**
     * winner is a string, so test for a draw with RESULT_DRAW.equals(winner). A null winner then
     * returns false instead of throwing.
     */
    public static final String RESULT_DRAW = "0";

    @SerializedName("myScore")
    public long myScore;
    @SerializedName("otherScore")
    public long otherScore;
    @SerializedName("mvpInfo")
    public MVPInfo mvpInfo;
    @SerializedName("pkMvpEffectUrl")
    public String pkMvpEffectUrl;			//pk结束效果
    public String winner;                       //赢家
    @SerializedName("show_punish")
    public boolean showPunish;
    @SerializedName("punish_pic")
    public String punishPic;
    public String punish;                          //惩罚类型
}
