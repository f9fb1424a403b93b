/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * Entry point: with(Activity / Context / Fragment), hasPermissions, hasAlwaysDeniedPermission.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.source.Source;

import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static Option with(Activity activity) {
        return new Option(Source.of(activity));
    }

    public static Option with(Context context) {
        return new Option(Source.of(context));
    }

    public static Option with(Fragment fragment) {
        return new Option(Source.of(fragment));
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when one of the permissions is denied and the system would show no rationale for it any more. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (activity == null || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** As above; a context that is not an Activity cannot tell, so it answers false. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return context instanceof Activity && hasAlwaysDeniedPermission((Activity) context, deniedPermissions);
    }
}
