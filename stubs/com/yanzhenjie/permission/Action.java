/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * The callback of a request: onGranted / onDenied / .i(..) with the permissions, install's onDenied
 * with the apk file.
 */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
