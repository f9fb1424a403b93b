/*
 * Holder for a mid and a txt value, bound to JSON keys of the same names.
 */
package com.lormedex.calridex.model;

import com.google.gson.annotations.SerializedName;

public class SearchModel {
    @SerializedName("mid")
    public String mid;
    @SerializedName("txt")
    public String txt;
}
