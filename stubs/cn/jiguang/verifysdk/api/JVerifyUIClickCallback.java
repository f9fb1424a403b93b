/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
