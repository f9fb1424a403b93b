/*
 * Holder for a single text field, msg, with no other data.
 */
package com.lormedex.calridex.live.model;

public class OnTiModeratorBean {
    public String msg;
}
