/*
 * Describes one seat, by position, that can receive a gift in a video live room, with SELECT_ALL
 * and SELECT_NONE as negative sentinel constants. equals and hashCode use position alone, so two
 * receivers on the same seat are equal whatever their mid, avatar or selection state.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

/**
 * 礼物接收者
 * 视频直播需要使用
 */

public class GiftReceiver implements Serializable {
    public final static int SELECT_ALL = -100;
    public final static int SELECT_NONE = -1;
    //麦位
    public int position;
    //会员ID
    public String mid;
    //头像url
    public String avatar;
    //是否选中
    public boolean isSelected;
    //是不是全选多个人的按钮
    public boolean isAll;


    /**
     * Builds a receiver from position and selection only; mid and avatar stay null and isAll stays
     * false.
     */
    public GiftReceiver(int position, boolean isSelected) {
        this.position = position;
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftReceiver gift = (GiftReceiver) o;

        return position == gift.position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    public GiftReceiver(String mid, int position, boolean isSelected, String avatar, boolean isAll) {
        this.mid = mid;
        this.position = position;
        this.isSelected = isSelected;
        this.isAll = isAll;
        this.avatar = avatar;
    }


}
