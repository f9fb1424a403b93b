/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * Called when a request has to ask; the request goes on when the app calls executor.execute().
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
