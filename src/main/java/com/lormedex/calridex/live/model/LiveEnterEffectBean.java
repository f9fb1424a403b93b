package com.lormedex.calridex.live.model;

/**
 * 字符流进场动画实体（神秘贵宾，非贵宾)
 *
 */
public class LiveEnterEffectBean {
    public int type;//字符流类型
    public int level;//用户级别
    public String uid;//用户id
    public String nickName;//用户昵称
}
