/*
 * Holder of a PK stream notice: the play URL and its pkId.
 */
package com.lormedex.calridex.live.model;

public class OnPKPublish {
    public String playUrl;
    public String pkId;

}
