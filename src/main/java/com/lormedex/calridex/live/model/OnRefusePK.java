/*
 * Holder of a PK refusal: message text, the receiving side's nickname and the pkId.
 */
package com.lormedex.calridex.live.model;

public class OnRefusePK {
    public String msg;
    public String nickname;//接受方的昵称
    public String pkId;//PK标识
}
