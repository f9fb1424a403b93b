/*
 * Maps a gift's name, image and medal picture from snake_case JSON keys into camelCase fields.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class GiftMedalBean {

    @SerializedName("gift_name")
    public String giftName;
    @SerializedName("gift_image")
    public String giftImage;
    @SerializedName("medal_pic")
    public String medalPic;

    /**
     * Has no annotation, so Gson fills it from a "giftType" key and leaves it 0 when that key is
     * absent.
     */
    public int giftType;
}
