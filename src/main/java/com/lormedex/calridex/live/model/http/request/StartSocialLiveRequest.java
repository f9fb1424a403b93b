/*
 * ChatRoomRequest bundling five strings and two ints, each sent under its own JSON key except
 * welcomeWords.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class StartSocialLiveRequest extends ChatRoomRequest {
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("audioType")
    public int audioType;
    @SerializedName("location")
    public String location;
    @SerializedName("roomNotice")
    public String roomNotice;
    @SerializedName("socialType")
    public int socialType;
    /**
     * tagId is a single string, whereas SetRoomInfoRequest sends a tagIds string.
     */
    @SerializedName("tagId")
    public String tagId;
    /**
     * welcomeWords goes out under the JSON key welcomeMsg, so renaming the field leaves the wire
     * name unchanged.
     */
    @SerializedName("welcomeMsg")
    public String welcomeWords;
}
