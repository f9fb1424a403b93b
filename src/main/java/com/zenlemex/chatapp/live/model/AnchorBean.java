/*
 * Holds one anchor's profile and live-room summary as read by Gson, with the stream address taken
 * from the JSON key videoPlayFlv. Identity is the room id alone, because equals and hashCode read
 * only rid. Two beans for the same room therefore compare equal even when nickname, onlineNum or
 * any other field differs, and contains or a HashSet treats them as one entry.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 主播信息
 */

public class AnchorBean implements Serializable {

    /**
     * 主播类型:直播中
     */
    public final static int TYPE_LIVE = 1;

    /**
     * 主播类型:PK中
     */
    public final static int TYPE_PK = 2;


    /**
     * 会员信息
     */
    public long mid;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 性别
     */
    public int sex;

    /**
     * 头像
     */
    public String headPic;

    /**
     * 海报图
     */
    public String bgImg;

    /**
     * 头像角标类型
     */
    public int moderatorLevel;

    /**
     * 签名
     */
    public String announcement;

    /**
     * 热门角标文本
     */
    public String cornerTxt;

    /**
     * 直播间id
     */
    public long rid;

    /**
     * 直播间——观看人数
     */
    public int onlineNum;

    /**
     * 直播间——视频地址
     */
    @SerializedName("videoPlayFlv")
    public String videoPlayUrl;

    /**
     * 0 未上热门 1 私人直播 2 普通直播
     */
    public int rType;

    public boolean isPlaying;

    public boolean isSelected;//是否选中

    public String bgColor;//背景颜色

    public String hotIcon;//热门图片

    public String hotBg;

    /**
     * 交友直播切屏
     */
    public int socialType;

    /**
     * 1:显示正在视频通话中
     */
    public boolean isMJoin;


    public boolean verified;

    public String verifyInfo;

    public long id;

    public long playStartTime;

    public String city; //城市

    public String serviceQQ;//服务QQ

    public boolean isNewStar; //当前主播是否是新点星

    public boolean isPk; //当前主播是否正在PK

    public int pkType;

    /**
     * 截屏图片
     */
    public String recVideo;

    /**
     * 推荐详情信息
     */
    public String recommendTag;

    /**
     * 推荐标签的背景颜色
     */
    public String recommendTagBgColor;

    /**
     * 标签
     */
    public List<TagInfo> tags;

    /**
     * 在首页点星需要当前主播的点星状态
     */
    public int newStar;

    public String beastCornerTxt;

    public boolean beastInRoom;

    /**
     * 是否允许互PK
     */
    @SerializedName("isSocialPk")
    public boolean isSocialPk;

    @SerializedName("mNum")
    public String mNum;

    /**
     * 直播间方图背景
     */
    @SerializedName("bgImgSquare")
    public String bgImgSquare;

    /**
     * 标签
     */
    @SerializedName("tag")
    public String tag;

    /**
     * 热门人气
     */
    @SerializedName("hot_count")
    public int hotCount;

    /**
     * These key strings match field names of this bean; VIDEO_PLAY_URL_KEY matches the Java field
     * name, not the JSON key videoPlayFlv that the field is read from.
     */
    public static final String RID_KEY = "rid";
    public static final String HEAD_PIC_KEY = "headPic";
    public static final String VIDEO_PLAY_URL_KEY = "videoPlayUrl";
    public static final String ID_KEY = "id";

    /**
     * This is an inner, non-static class, so each instance keeps a reference to its enclosing
     * AnchorBean; that outer bean is itself Serializable, so serializing a TagInfo writes it too.
     */
    public class TagInfo implements Serializable {
        public int type;
        public String name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnchorBean that = (AnchorBean) o;

        // Only the room id decides equality; mid, id and every other field are ignored.
        return rid == that.rid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit rid into 32 bits the same way Long.hashCode does, staying consistent
        // with equals; for example, rid 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which
        // truncates to 3.
        return (int) (rid ^ (rid >>> 32));
    }
}
