/*
 * Plain holder for a pickup result: the coins received, a list of message entries, an image, a
 * recharge address, an id and a type code, each with a getter and setter. Each MessageBean groups
 * gift message info, the gift itself and a list of custom notifications.
 */
package com.zenlemex.chatapp.friends.model;

import com.gj.rong.model.CustomNotifyModel;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;

import java.util.List;

public class PickupResult {

    /**
     * 捡起来获得的金币数
     */
    private long totalMfCoin;

    /**
     * The getter hands back the stored list itself, not a copy, and it is null until set.
     */
    private List<MessageBean> msgList;
    private String img;
    private String rechargeUrl;
    private String redPackedId;

    /**
     * A raw int code with no constants defined here.
     */
    private int type;

    public long getTotalMfCoin() {
        return totalMfCoin;
    }

    public void setTotalMfCoin(long totalMfCoin) {
        this.totalMfCoin = totalMfCoin;
    }

    public List<MessageBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageBean> msgList) {
        this.msgList = msgList;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getRedPackedId() {
        return redPackedId;
    }

    public void setRedPackedId(String redPackedId) {
        this.redPackedId = redPackedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One message entry, a plain getter and setter holder for a gift message, its gift and session
     * notifications.
     */
    public static class MessageBean {
        private GiftMsgInfo msgInfo;
        private GiftInfo gift;
        /**
         * Returned as stored, null until set, so callers check before iterating.
         */
        private List<CustomNotifyModel> sessCustomMsgList;

        public GiftMsgInfo getMsgInfo() {
            return msgInfo;
        }

        public void setMsgInfo(GiftMsgInfo msgInfo) {
            this.msgInfo = msgInfo;
        }

        public GiftInfo getGift() {
            return gift;
        }

        public void setGift(GiftInfo gift) {
            this.gift = gift;
        }

        public List<CustomNotifyModel> getSessCustomMsgList() {
            return sessCustomMsgList;
        }

        public void setSessCustomMsgList(List<CustomNotifyModel> sessCustomMsgList) {
            this.sessCustomMsgList = sessCustomMsgList;
        }
    }
}
