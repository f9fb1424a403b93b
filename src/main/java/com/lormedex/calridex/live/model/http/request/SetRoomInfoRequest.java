/*
 * ChatRoomRequest that mixes Gson-named fields with a pic file tagged by FieldKey and FieldLabel.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class SetRoomInfoRequest extends ChatRoomRequest {
    @SerializedName("location")
    public String location;
    @FieldKey("application/octet-stream")
    @FieldLabel("pic")
    public File pic;
    @SerializedName("rid")
    public String rid;
    /**
     * share is a boxed Boolean, so it can stay null. RoomConfigRequest instead uses an int share.
     */
    @SerializedName("share")
    public Boolean share;
    @SerializedName("tagIds")
    public String tagIds;
    /**
     * The Java field title is sent under the JSON key announcement.
     */
    @SerializedName("announcement")
    public String title;
}
