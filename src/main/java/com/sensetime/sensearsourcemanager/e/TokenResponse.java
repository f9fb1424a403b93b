/*
 * Holds a response's numeric code, token string and message. Code and token can be read back,
 * while message can only be set.
 */
package com.sensetime.sensearsourcemanager.e;

public class TokenResponse {
    private int code;

    private String token;

    private String message;

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
