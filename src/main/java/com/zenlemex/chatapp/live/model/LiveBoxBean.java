/*
 * Holds one box shown in a live room, identified by boxId, whose type is compared against the
 * TYPE_ constants and whose remaining and added times are kept as longs.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

public class LiveBoxBean implements Serializable {

    public static final int TYPE_BASIC = 1;
    public static final int TYPE_114 = 114;
    public static final int TYPE_201 = 201;
    public static final int TYPE_240 = 240;
    public static final int TYPE_241 = 241;
    public static final int TYPE_501 = 501;

    public String boxId;
    public String headPic;
    public long leftTime;
    public long addTime;
    public long totalLeftTime;
    public int type;
    public String nickname;
    public String command;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A bean with a null boxId equals nothing but itself, and hashCode gives it 0, so equal
        // beans still hash alike.
        if (boxId != null){
            LiveBoxBean that = (LiveBoxBean) o;
            return boxId.equals(that.boxId);
        }
        return false;

    }

    @Override
    public int hashCode() {
        return boxId == null ? 0 : boxId.hashCode();
    }
}
