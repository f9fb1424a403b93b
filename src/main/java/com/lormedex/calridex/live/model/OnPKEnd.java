/*
 * Gson model of a PK ending, with a play URL, MVP details, effect and punishment pictures, the
 * ending party, a message and a type.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnPKEnd{

    /**
     * 特指主动退出pk的类型为2,其余类型默认拉流
     */
    public static final int TYPE_SURRENDER = 2;

    /**
     * The JSON key playUrlFlv is read into playUrl.
     */
    @SerializedName("playUrlFlv")
    public String playUrl;
    @SerializedName("mvpInfo")
    public MVPInfo mvpInfo;
    @SerializedName("pkMvpEffectUrl")
    public String pkMvpEffectUrl;			//pk结束效果
    @SerializedName("show_punish")
    public boolean showPunish;
    @SerializedName("punish_pic")
    public String punishPic;
    public String endMid;//结束pk对方cid
    public String msg;
    /**
     * Compare it with TYPE_SURRENDER (2); any other value, including 0 when absent, falls to the
     * default handling.
     */
    public int type;
}
