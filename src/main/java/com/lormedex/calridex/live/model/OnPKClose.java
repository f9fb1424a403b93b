/*
 * Holder of a PK close notice: message text and the pkId it refers to.
 */
package com.lormedex.calridex.live.model;

public class OnPKClose {
    public String msg;
    public String pkId;
}
