/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * What runtime().permission(..) returns. The callers never name this type.
 *
 * On this host there is no system permission dialog. start() checks each permission: all granted
 * -> onGranted with the requested list. Otherwise the request "asks": with a rationale, the rationale
 * gets a RequestExecutor whose execute() checks again (onGranted, or onDenied with the denied ones)
 * and whose cancel() ends as denied; without one, onDenied with the denied ones. Tests grant
 * permissions with ShadowApplication.grantPermissions.
 *
 * Fork-only members: h(text), the "why we ask" text, only kept: the notice the fork shows with it
 * (the app's com.gj.basemodule.utils.PermissionNoticeHelper, whose API fits) is not in the build
 * yet (build/left-out.txt); i(action), a second denied callback, called after onDenied whenever
 * the request ends denied.
 */
package com.yanzhenjie.permission.runtime;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.source.Source;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequest {

    private final Source source;
    private final List<String> permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private Action<List<String>> deniedAlso;
    private String noticeText;

    public PermissionRequest(Source source, List<String> permissions) {
        this.source = source;
        this.permissions = new ArrayList<>(permissions);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /** Fork-only: why the app asks for these permissions (kept; see above). */
    public PermissionRequest h(String noticeText) {
        this.noticeText = noticeText;
        return this;
    }

    /** Fork-only: a second denied callback, called after onDenied. */
    public PermissionRequest i(Action<List<String>> deniedAlso) {
        this.deniedAlso = deniedAlso;
        return this;
    }

    public void start() {
        final Context context = source.getContext();
        List<String> deniedNow = deniedPermissions(context);
        if (deniedNow.isEmpty()) {
            deliverGranted();
        } else if (rationale != null) {
            rationale.showRationale(context, deniedNow, new RequestExecutor() {
                @Override
                public void execute() {
                    List<String> stillDenied = deniedPermissions(context);
                    if (stillDenied.isEmpty()) {
                        deliverGranted();
                    } else {
                        deliverDenied(stillDenied);
                    }
                }

                @Override
                public void cancel() {
                    deliverDenied(deniedPermissions(context));
                }
            });
        } else {
            deliverDenied(deniedNow);
        }
    }

    private List<String> deniedPermissions(Context context) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }

    private void deliverGranted() {
        if (granted != null) {
            granted.onAction(new ArrayList<>(permissions));
        }
    }

    private void deliverDenied(List<String> deniedNow) {
        if (denied != null) {
            denied.onAction(deniedNow);
        }
        if (deniedAlso != null) {
            deniedAlso.onAction(deniedNow);
        }
    }
}
