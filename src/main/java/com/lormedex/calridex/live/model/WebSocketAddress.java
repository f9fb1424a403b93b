/*
 * Endpoint set holding two host and port pairs, one for messages and one named flower, plus a
 * followUid, all set in one constructor call.
 */
package com.lormedex.calridex.live.model;

public class WebSocketAddress {

    public String msgIp;
    public int msgPort;
    public String flowerIp;
    public int flowerPort;
    public String followUid;

    public WebSocketAddress(String msgIp, int msgPort, String flowerIp, int flowerPort, String followUid) {
        this.msgIp = msgIp;
        this.msgPort = msgPort;
        this.flowerIp = flowerIp;
        this.flowerPort = flowerPort;
        this.followUid = followUid;
    }
}
