/*
 * Holds a room's contribution ranking from the server: the fan count, whether the viewer is a fan,
 * the viewer's own rank and the ranked users.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 直播间贡献榜
 */
public class LiveFansRankBean implements Serializable {


    /**
     * 粉丝团数量
     */
    public String totalFans;

    /**
     * 是否为粉丝团成员
     */
    public boolean isFans;

    public int myRank;

    public List<UserWealthBean> list;

}
