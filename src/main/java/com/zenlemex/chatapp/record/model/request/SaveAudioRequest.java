package com.zenlemex.chatapp.record.model.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 上传录音（/mf/user/saveAudio）
 */
public class SaveAudioRequest extends ChatRoomRequest {
    @SerializedName("typeId")
    public int typeId;
    @FieldLabel("audio")
    @FieldKey("application/octet-stream")
    public File audio;

    public SaveAudioRequest(int typeId, File audio) {
        this.typeId = typeId;
        this.audio = audio;
    }
}
