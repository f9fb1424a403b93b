/*
 * Groups extra live-room data from the server: quick replies, boxes, barrage settings, a whisper
 * message, love messages and watch info; Gson skips the static SEPARATOR_KEY.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 直播间其他信息实体
 */

public class LiveRoomExtraInfo implements Serializable {
    //快速发送文本
    public List<String> quickReplyMessage;

    public static final String SEPARATOR_KEY = "s";

    public List<LiveBoxBean> boxList;

    public boolean hasBarrage;
    public String barrageTxt;

    public PKChatMessageBean whisper;

    public List<String> sendLoveMsg; //送爱心的信息

    public WatchMsg watchMsg;
}
