package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

/**
 * 录音模板（/mf/user/getAudioTemplate）
 */
public class RecordTemplate {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("description")
    public String description;
}
