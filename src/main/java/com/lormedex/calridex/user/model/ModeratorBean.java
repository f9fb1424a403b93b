/*
 * Deprecated user model that Gson can fill. Fields without @SerializedName map to JSON keys of the
 * same name.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * <h2>主播信息</h2>
 */
@Deprecated
public class ModeratorBean {

    /**
     * This has no annotation, so it maps to the key "isPlaying".
     */
    public boolean isPlaying;

    //主播信息接口
    public int sex;
    public int level;


    /**
     * 播放地址flv
     */
    public String videoPlayFlv;

    /**
     * 唯一id
     */
    @SerializedName(value = "mid", alternate = {"id"})
    public String mid;

    /**
     * 主播状态介绍
     */
    public String moderatorDesc;

    /**
     * 主播等级
     */
    public String moderatorLevel;

    /**
     * 是否认证
     */
    public boolean verified;

    public String verifyInfo;
    public String nickname;
    public String headPic;
    public String signature;

    /**
     * A long, unlike the String ids used elsewhere in this model.
     */
    public long rid;
}
