/*
 * Plain user model with no Gson annotations. Each field's JSON key is simply its own name.
 */
package com.lormedex.calridex.user.model;

/**
 * <h2>用户信息</h2>
 */
public class UserBean {

    /**
     * 用户ID
     */
    public String id;

    /**
     * level is a String here, while ModeratorBean keeps an int level.
     */
    public String level;
    public String nickname;
    public String headPic;
    public String addTime;
    public int sex;
    public boolean isAttention;
    public String signature;
    public boolean verified;
    public String verifyInfo;
}
