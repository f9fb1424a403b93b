package com.zenlemex.chatapp.mine.edituser.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 图集排序 / 删除：ids 为图片 id 的 json 数组
 */
public class GalleryRequest extends ChatRoomRequest {
    @SerializedName("ids")
    public String ids;
}
