/*
 * Chat-room request body for a red package. coin and num are longs, packageType is sent under the
 * JSON key type, and timer is an int.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class SendRedPackageRequest extends ChatRoomRequest {
    @SerializedName("coin")
    public long coin;
    @SerializedName("num")
    public long num;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int packageType;
    @SerializedName("timer")
    public int timer;

    /**
     * Lists roomId first and shows packageType under the label type, which matches its JSON key.
     */
    @Override
    public String toString() {
        return "SendRedPackageRequest{" +
                "roomId='" + roomId + '\'' +
                ", coin=" + coin +
                ", num=" + num +
                ", title='" + title + '\'' +
                ", type=" + packageType +
                ", timer=" + timer +
                '}';
    }
}
