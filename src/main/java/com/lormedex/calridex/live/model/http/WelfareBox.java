/*
 * Plain holder of four public fields, with no serialization annotations.
 */
package com.lormedex.calridex.live.model.http;

public class WelfareBox {
    public boolean show;
    public String androidEffect1;
    public String url;
    public int timeWait;
}
