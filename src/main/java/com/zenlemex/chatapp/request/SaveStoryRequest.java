package com.zenlemex.chatapp.request;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 投稿爱情故事：内容、封面图和另一半的 id
 */
public class SaveStoryRequest extends ChatRoomRequest {
    private String content;
    @FieldKey("image/*")
    @FieldLabel("pic")
    private File pic;
    private String id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(File pic) {
        this.pic = pic;
    }

    public void setId(String id) {
        this.id = id;
    }
}
