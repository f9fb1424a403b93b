package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

/**
 * 观看信息（LiveRoomExtraInfo.watchMsg），代码中未读取任何字段
 */
public class WatchMsg implements Serializable {
}
