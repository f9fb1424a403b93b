/*
 * Gson model pairing an audio type id and name with an optional AudioUrlsBean. The two-argument
 * constructor leaves bean null until setBean or deserialization fills it.
 */
package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

public class AudioTypeBean {
    public AudioTypeBean(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    @SerializedName("bean")
    private AudioUrlsBean bean;
    @SerializedName("typeId")
    private int typeId;
    @SerializedName("typeName")
    private String typeName;

    public AudioUrlsBean getBean() {
        return bean;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBean(AudioUrlsBean bean) {
        this.bean = bean;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    /**
     * Leaves every field at its default: typeId 0, typeName and bean null.
     */
    public AudioTypeBean() {

    }

}
