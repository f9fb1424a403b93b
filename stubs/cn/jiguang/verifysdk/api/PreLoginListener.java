/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
