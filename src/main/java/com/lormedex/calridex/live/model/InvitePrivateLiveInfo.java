/*
 * Holds a single rid string parsed by Gson from the key "rid".
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发送邀请后接口返回的RID信息
 */
public class InvitePrivateLiveInfo {
	@SerializedName("rid")
	public String rid;
}
