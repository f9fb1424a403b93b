/*
 * Gson model of an animation request: entity id, the effect from key androidSvgaEffect, and a type
 * string.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnPlayAnimationBean {

    @SerializedName("entityId")
    public String entityId;
    @SerializedName("androidSvgaEffect")
    public String androidEffect;
    @SerializedName("type")
    public String type;//是否是超级礼物 0为普通礼物，1为超级礼物

    /**
     * No annotation, so Gson reads the key of the same name; it stays false when absent.
     */
    public boolean isWelfareBox;//是否是福利盒子
}
