/*
 * RoomInfoRequest plus an unannotated int share.
 */
package com.lormedex.calridex.live.model.http.request;

public class RoomConfigRequest extends RoomInfoRequest {
    public int share;
}
