/*
 * Image entry that pairs a pic string with its md5 and an uploaded flag.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

public class ImageInfo2 {
    @SerializedName("pic")
    public String pic;
    @SerializedName("md5")
    public String md5;
    public boolean uploaded;


}
