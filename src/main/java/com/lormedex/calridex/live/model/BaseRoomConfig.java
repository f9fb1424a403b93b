/*
 * Plain room configuration holder: stream domains for pushing and playing, a list of message
 * entries, and share text, image, link and mini-program settings.
 */
package com.lormedex.calridex.live.model;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;

import java.util.List;

/**
 * 直播房间配置
 */

public class BaseRoomConfig {
    public String pushDomain;//直播流推送域名
    public String playDomain;//直播流播放域名

    public List<OnSendMsgBean> msgList;

    public String shareTitle; //直播间分享的标题
    public String shareContent; //直播间分享的文案
    public String sharePic; //直播间分享的图片
    public String shareUrl; //直播间分享的链接
    public LiveMiniAppBean shareMp;//分享至小程序的配置
}
