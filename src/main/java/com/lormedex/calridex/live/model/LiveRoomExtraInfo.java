/*
 * Plain data holder for a live room's extra info: free barrage availability and text, gift message
 * strings, the whisper word, the box list, watch info and quick replies.
 */
package com.lormedex.calridex.live.model;

import com.zenlemex.chatapp.live.model.WatchMsg;

import java.util.List;

/**
 * 直播间附加信息
 */
public class LiveRoomExtraInfo {
    public static final String SERVER = "s";

    public boolean hasBarrage; //是否有免费弹幕可用
    public String barrageTxt; //免费弹幕文案
    public List<String> sendLoveMsg; //心动送礼消息
    public LiveSecretWordBean whisper; //密聊口令
    public List<LiveBoxBean> boxList; // 宝箱信息
    public WatchMsg watchMsg; // 观看信息
    public List<String> quickReplyMessage; //快捷评论列表
}
