/*
 * Holder of a PK failure notice: message text and the pkId it refers to.
 */
package com.lormedex.calridex.live.model;

public class OnPKFail {
    public String msg;
    public String pkId;

}
