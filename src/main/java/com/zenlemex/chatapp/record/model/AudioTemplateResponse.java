package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioTemplateResponse {
    @SerializedName("templates")
    private List<TemplatesBean> templates;

    public List<TemplatesBean> getTemplates() {
        return templates;
    }
}
