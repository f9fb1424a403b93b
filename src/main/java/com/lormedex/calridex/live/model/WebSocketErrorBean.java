/*
 * Error record for a socket command, holding the code, message, command name and raw JSON.
 */
package com.lormedex.calridex.live.model;

public class WebSocketErrorBean {
    public String errorCode;
    public String errorMessage;
    public String cmd;
    public String json;

    /**
     * The constructor is private, so code outside the class creates instances only through build.
     */
    private WebSocketErrorBean(String errorCode, String errorMessage, String cmd, String json) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cmd = cmd;
        this.json = json;
    }

    /**
     * Passes the arguments through unchanged, with nulls allowed in every field.
     */
    public static WebSocketErrorBean build(String errorCode, String errorMessage, String cmd, String json) {
        return new WebSocketErrorBean(errorCode, errorMessage, cmd, json);
    }
}
