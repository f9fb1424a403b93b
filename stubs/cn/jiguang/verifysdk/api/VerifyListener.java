/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    /** code 6000: content is the login token; 6002: the user closed the page; else a failure */
    void onResult(int code, String content, String operator);
}
