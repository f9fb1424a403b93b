/*
 * Gson payload for a PK loser's penalty, with an image, a gift ID and a countdown.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class PKLoserPunish {

    /**
     * punish_pic : xxx
     * gift : 101
     * countDown : 60
     */

    @SerializedName("punish_pic")
    public String punishPic;
    public int gift;
    public int countDown;
}
