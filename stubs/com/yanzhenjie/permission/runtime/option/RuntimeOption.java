/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * What runtime() returns: permission(String...), permission(String[]...) (groups) and setting().
 * The callers never name this type.
 */
package com.yanzhenjie.permission.runtime.option;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;
import com.yanzhenjie.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RuntimeOption {

    private final Source source;

    public RuntimeOption(Source source) {
        this.source = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return new PermissionRequest(source, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(source);
    }
}
