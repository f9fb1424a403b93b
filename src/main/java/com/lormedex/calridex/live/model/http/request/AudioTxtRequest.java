/*
 * ChatRoomRequest with two unannotated string fields, rid and audioTxt.
 */
package com.lormedex.calridex.live.model.http.request;

import app.security.trust.request.ChatRoomRequest;

public class AudioTxtRequest extends ChatRoomRequest {
    public String rid;
    public String audioTxt;
}
