/*
 * Keeps the current room's shared data: room id, anchor details, boss seat flag, PK flag, and
 * whether the local user is the anchor. init() creates one static instance,
 * getLiveCommonInfoBean() reads it, and onDestroy() clears it. So init() must run before room data
 * is set or read, and again after onDestroy().
 */
package com.lormedex.calridex.live.model;

public class LiveCommonInfoBean{
    private String rid;
    private String anchorId;//主播Id
    private String anchorName;//主播名称
    private String anchorPic;//主播头像
    /**
     * Boxed, so it stays null until a value is set.
     */
    private Boolean bossPos;//是否有boss位
     private boolean isPK;
    /** 当前是否是主播，默认false*/
    private boolean isAnchor;

    private static LiveCommonInfoBean mLiveCommonInfoBean;

    private LiveCommonInfoBean() {
    }

    public static synchronized LiveCommonInfoBean getLiveCommonInfoBean() {
        if (mLiveCommonInfoBean == null) {
            return new LiveCommonInfoBean();
        } else {
            return mLiveCommonInfoBean;
        }
    }

    /**
     * Repeated calls keep the existing instance, so held values survive a second init().
     */
    public static synchronized void init() {
        if (mLiveCommonInfoBean == null) {
            mLiveCommonInfoBean = new LiveCommonInfoBean();
        }
    }

    public static void onDestroy() {
        mLiveCommonInfoBean = null;
    }

    public String getRid() {
        return rid;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorPic() {
        return anchorPic;
    }

    public Boolean getBossPos() {
        return bossPos;
    }

    public boolean getPK() {
        return isPK;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorPic(String anchorPic) {
        this.anchorPic = anchorPic;
    }

    public void setBossPos(Boolean bossPos) {
        this.bossPos = bossPos;
    }

    public void setPK(boolean PK) {
        isPK = PK;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    /**
     * isPK is unboxed into the primitive field, so passing null throws NullPointerException, while
     * bossPos keeps null as given. isAnchor is left unchanged.
     */
    public void setDate(String rid, String anchorId, String anchorName, String anchorPic, Boolean bossPos, Boolean isPK) {
        this.rid = rid;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorPic = anchorPic;
        this.bossPos = bossPos;
        this.isPK = isPK;
    }
}
