/*
 * Gson model whose four string fields are each filled from the JSON key of the same name.
 */
package com.gj.basemodule.common;

import com.google.gson.annotations.SerializedName;

public class ICP {

    @SerializedName("name")
    public String name;

    @SerializedName("company")
    public String company;

    @SerializedName("img")
    public String img;

    @SerializedName("url")
    public String url;

}
