/*
 * Holds the outcome of one private message send as published on SendResultRelay. On success it
 * carries the server response and on failure the API exception, with the other one null, plus the
 * target id, the text content and the IM message concerned. Getters and setters are plain and do
 * no checks.
 */
package com.gj.rong.chat;

import com.gj.rong.model.CustomExtra;
import com.tencent.imsdk.v2.V2TIMMessage;

import tv.zenlemex.core.network.exception.ApiException;

public class SendResult {
    private CustomExtra response;
    private ApiException exception;
    private String targetId;
    private String content;
    private V2TIMMessage origin;

    /**
     * The message passed in is stored as origin.
     */
    public SendResult(CustomExtra response, ApiException exception, String targetId, String content, V2TIMMessage msg) {
        this.response = response;
        this.exception = exception;
        this.targetId = targetId;
        this.content = content;
        this.origin = msg;
    }

    public String getContent() {
        return content;
    }

    public ApiException getException() {
        return exception;
    }

    public V2TIMMessage getOrigin() {
        return origin;
    }

    public CustomExtra getResponse() {
        return response;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setException(ApiException exception) {
        this.exception = exception;
    }

    public void setOrigin(V2TIMMessage origin) {
        this.origin = origin;
    }

    public void setResponse(CustomExtra response) {
        this.response = response;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
