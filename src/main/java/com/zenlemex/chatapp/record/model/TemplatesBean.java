package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

/**
 * 录音模板（同 RecordVoiceActivity 展示的 title / content / description）
 */
public class TemplatesBean {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("description")
    public String description;
}
