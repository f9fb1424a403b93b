/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    /** cmd: 1 page closed, 2 page opened, 6 agreement checked, 7 agreement unchecked, 8 login button clicked */
    public abstract void onEvent(int cmd, String msg);
}
