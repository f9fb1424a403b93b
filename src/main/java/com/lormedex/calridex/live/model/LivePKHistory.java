/*
 * One PK history entry parsed by Gson. Snake_case keys map to camelCase fields, and the two avatar
 * keys, head_pic_1 and headPic, fill separate fields.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * pk历史记录
 *
 */

public class LivePKHistory {

	@SerializedName("id")
	public String id;
	@SerializedName("uid")
	public String uid;
	@SerializedName("pk_uid")
	public String pkUid;
	@SerializedName("add_time")
	public String addTime;
	@SerializedName("nickname")
	public String nickname;
	@SerializedName("head_pic_1")
	public String headPic;

	@SerializedName("headPic")
	public String newHeadPic;
	@SerializedName("maxId")
	public String maxId;

}
