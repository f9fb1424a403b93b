/*
 * Reports a page load back into the outer activity: goBack and d both set its R4 to false. d then
 * calls K4.dismiss if p2 is empty, or else polls p2 until it is empty, passing each entry to K4.g3
 * inside a javascript:showWebviewAnimation call.
 */
package com.zenlemex.chatapp.live.activities;

import androidx.fragment.app.DialogFragment;

import image.loader.log.DebugLog;

class WebLoadCallback extends LiveBaseActivity.w {
    final LiveBaseActivity outter;

    WebLoadCallback(final LiveBaseActivity outter, DialogFragment dialogFragment) {
        // w is an inner class of LiveBaseActivity, so its constructor has to be called through the
        // outer instance.
        outter.super(dialogFragment);
        this.outter = outter;
    }

    @Override
    public void goBack() {
        outter.R4 = false;
    }

    @Override
    public void d(boolean success, String url, String source) {
        outter.R4 = false;
        DebugLog.n(LiveBaseActivity.v, "炸房 onLoadUrlFinished: " + success + " ,还有数据吗：" + !outter.p2.isEmpty());
        if (outter.p2.isEmpty()) {
            outter.K4.dismiss();
        } else {
            DebugLog.n(LiveBaseActivity.v, "显示炸房的信息");
            while (!outter.p2.isEmpty()) {
                outter.K4.g3("javascript:showWebviewAnimation('" + outter.p2.poll() + "')");
            }
        }
    }
}
