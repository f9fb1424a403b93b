/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common): a proprietary analytics service. Only
 * the members the app calls. This device has no OAID provider, so the OAID comes back empty.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
