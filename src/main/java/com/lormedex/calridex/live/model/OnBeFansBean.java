/*
 * Holder of uid, mid and medal strings. With no annotations, Gson matches the JSON keys to these
 * field names.
 */
package com.lormedex.calridex.live.model;

public class OnBeFansBean {

    public String uid;
    public String mid;
    public String medal;
}
