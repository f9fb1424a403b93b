/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * What with(..).install() returns: file(File), rationale(..), onDenied(..), start(). The callers
 * never name this type. start(): when the app may install packages (always below Android 8; from 8
 * on, PackageManager.canRequestPackageInstalls()) it starts an ACTION_VIEW intent for the apk; when
 * it may not, the rationale gets a RequestExecutor (execute() checks again and installs or ends
 * denied, cancel() ends denied), or without a rationale onDenied. When the intent cannot be started
 * (no file, nothing to open it) onDenied.
 */
package com.yanzhenjie.permission.install;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.FileUriExposedException;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.source.Source;

import java.io.File;

public final class InstallRequest {

    private final Source source;
    private File file;
    private Rationale<File> rationale;
    private Action<File> denied;

    public InstallRequest(Source source) {
        this.source = source;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest rationale(Rationale<File> rationale) {
        this.rationale = rationale;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final Context context = source.getContext();
        if (canInstall(context)) {
            install();
        } else if (rationale != null) {
            rationale.showRationale(context, file, new RequestExecutor() {
                @Override
                public void execute() {
                    if (canInstall(context)) {
                        install();
                    } else {
                        deliverDenied();
                    }
                }

                @Override
                public void cancel() {
                    deliverDenied();
                }
            });
        } else {
            deliverDenied();
        }
    }

    private static boolean canInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    private void install() {
        if (file == null || !file.isFile()) {
            deliverDenied();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            source.startActivity(intent);
        } catch (ActivityNotFoundException | FileUriExposedException | SecurityException e) {
            // nothing can open it, or the file cannot be handed over (file:// from Android 7 on)
            deliverDenied();
        }
    }

    private void deliverDenied() {
        if (denied != null) {
            denied.onAction(file);
        }
    }
}
