/*
 * Describes a live room and its host, as read from JSON, with a few keys renamed through
 * @SerializedName. Two instances are equal when their rid values match, whatever their other
 * fields hold, so sets and maps treat beans with the same rid as one entry.
 */
package com.lormedex.calridex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnchorBean implements Serializable {

    public static final int TYPE_SOCIAL_VIDEO = 1;//视频开播
    public static final int TYPE_SOCIAL_AUDIO = 2;//语音开播

    /**
     * Key name strings that match the names of the fields below.
     */
    public static final String ID = "id";
    public static final String RID = "rid";
    public static final String HEAD_PIC = "headPic";
    public static final String VIDEOPLAYURL = "videoPlayUrl";

    public long id;//直播间ID
    public long rid;//直播间ID
    public long mid;
    public String headPic;//封面
    public int onlineNum;//在线人数
    public int rType;
    public String city;//城市
    public String nickname;//昵称
    public int sex;//主播性别
    public int pkType;//主播是否正在PK 1 为正在PK
    public String hotBg;
    public String hotIcon;
    @SerializedName("hot_count")
    public int hotCount;
    public int moderatorLevel;//星级
    public String beastCornerTxt;
    public boolean beastInRoom;  //是否开启猛兽
    public boolean isPlaying;
    public String bgColor;
    public String bgImg;
    public String cornerTxt;
    public long playStartTime;

    @SerializedName("videoPlayFlv")
    public String videoPlayUrl;//房间内视频播放地址
    public String announcement;//房间内公告
    public boolean verified;//是否加V认证
    public String verifyInfo;

    public boolean isSelected;//是否是选中的主播
    public String serviceQQ; //在线客服引导QQ
    @SerializedName("mNum")
    public String mNum; //关注数
    @SerializedName("tag")
    public String tag;
    public int socialType; //社交类型：0 直播 1 视频 2 语音 3 版权内容

    public boolean isPk;

    @SerializedName("isSocialPk")
    public boolean isSocialPk;//是否社交相关直播间PK过

    public List<Tag> tags;//主播的标签

    public String recommendTag; //首页推荐标：0-无；1-真人；2-人气
    public String recommendTagBgColor; //首页推荐标背景色

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnchorBean that = (AnchorBean) o;

        // Compares only rid; id, nickname and all other fields are ignored.
        return rid == that.rid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit rid into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does, which keeps it consistent with equals.
        return (int) (rid ^ (rid >>> 32));
    }

    /**
     * A non-static inner class, so each Tag holds a reference to its enclosing AnchorBean, and
     * Java serialization writes that bean out along with it.
     */
    public class Tag implements Serializable {
        public int id;
        public String name;

    }

}
