/*
 * Gson model holding three KeyValueBean lists read from the audioTags, audioTypes and skills keys.
 */
package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioOptionsBean {
    @SerializedName("audioTags")
    public List<KeyValueBean> audioTags;
    @SerializedName("audioTypes")
    public List<KeyValueBean> audioTypes;
    @SerializedName("skills")
    public List<KeyValueBean> skills;
}
