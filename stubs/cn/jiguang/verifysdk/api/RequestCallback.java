/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
