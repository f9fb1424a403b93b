/*
 * Holds live-room configuration on top of BaseRoomConfig: whisper text, two Boolean flags, timed
 * room messages and a PK display control. The Boolean fields are objects, so unlike boolean they
 * can be null.
 */
package com.lormedex.calridex.live.model;
import com.zenlemex.chatapp.live.model.LiveRoomInfoMessageBean;
import com.zenlemex.chatapp.live.model.LiveRoomPKExplainControl;

/**
 * 直播间配置
 */
public class LiveRoomConfig extends BaseRoomConfig {
	public String whisper; // 密聊
	public Boolean visible;
	public Boolean isJoinFamily;
	public LiveRoomInfoMessageBean messages; // 房间定时消息
	public LiveRoomPKExplainControl regimentPkWin;
}
