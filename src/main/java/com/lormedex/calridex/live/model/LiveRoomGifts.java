/*
 * Groups the gift lists a live room offers, split by source, together with the list of
 * send-quantity options.
 */
package com.lormedex.calridex.live.model;

import java.util.List;

/**
 * 直播间礼物
 */
public class LiveRoomGifts {
    public List<LiveGift> fansGifts; // 粉丝礼物列表
    public List<LiveGift> guardGifts; // 守护礼物列表
    public List<LiveGift> gifts; // 房间礼物列表
    public List<LiveGift> packGifts; // 背包礼物列表
    public List<LiveGiftNum> giftSendItem; // 送礼数量选项列表
}
