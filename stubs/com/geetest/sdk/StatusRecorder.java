/*
 * Stand-in for the Geetest GT3 captcha SDK (com.geetest.sdk; the decompiled CaptchaController of the repo drives
 * these internals under made-up names): a plain stand-in, there is no Geetest service here. The state of each step of a check ("0" failed or not
 * reached, "1" passed) for its report.
 */
package com.geetest.sdk;

public class StatusRecorder {
    private String api1 = "0", gettypeStatus = "0", getStatus = "0", ajaxStatus = "0", verifyStatus = "0";
    private String status = "", success = "", gt = "", challenge = "";

    public String getApi1Status() {
        return api1;
    }

    public void setApi1(String api1) {
        this.api1 = api1;
    }

    public String getGettypeStatus() {
        return gettypeStatus;
    }

    public void setGettypeStatus(String gettypeStatus) {
        this.gettypeStatus = gettypeStatus;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getAjaxStatus() {
        return ajaxStatus;
    }

    public void setAjaxStatus(String ajaxStatus) {
        this.ajaxStatus = ajaxStatus;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
