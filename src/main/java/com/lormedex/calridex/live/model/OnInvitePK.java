/*
 * Holder of a PK invitation: the inviter's uid, head picture and nickname, plus pkId and pkTime.
 */
package com.lormedex.calridex.live.model;

public class OnInvitePK {
    public String uid;
    public String headPic;
    public String nickname;
    public String pkId;
    public int pkTime;
}
