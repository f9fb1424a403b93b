/*
 * Gift entry with a medal picture, gift name and image mapped from snake_case JSON keys, plus a
 * count.
 */
package com.lormedex.calridex.fansmedal.model;

import com.google.gson.annotations.SerializedName;

public class LiveFansGift {

    @SerializedName("medal_pic")
    public String medalPic;
    @SerializedName("gift_name")
    public String giftName;
    @SerializedName("gift_image")
    public String giftImage;  //礼物图片
    public int count;
}
