/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * What AndPermission.with(..) returns: runtime() and install(). The callers never name this type.
 */
package com.yanzhenjie.permission.option;

import com.yanzhenjie.permission.install.InstallRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yanzhenjie.permission.source.Source;

public final class Option {

    private final Source source;

    public Option(Source source) {
        this.source = source;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(source);
    }

    public InstallRequest install() {
        return new InstallRequest(source);
    }
}
