/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * Handed to a Rationale: execute() goes on with the request, cancel() ends it as denied.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
