/*
 * The text fields start as empty strings, so a new instance holds no nulls.
 */
package com.lormedex.calridex.live.model;

public class OnlineUserBean {
    public String nickname = "";
    public String headPic = "";
    public String uid = "";
    public int score;
    public boolean isEmpty = false;
}
