/*
 * Stand-in for AndPermission (com.yanzhenjie:permission). The app uses a modified fork of it: the
 * fork-only members .h(String) and .i(..) are not in the served 2.0.2, so the build does not use
 * the served library. Written from the app's calls only.
 *
 * Where a request comes from (the Activity, Context or Fragment given to AndPermission.with) and how
 * it starts the screens it opens. The callers never name this type.
 */
package com.yanzhenjie.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class Source {

    private final Context context;
    private final Activity activity;
    private final Fragment fragment;

    private Source(Context context, Activity activity, Fragment fragment) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Source of(Activity activity) {
        return new Source(activity, activity, null);
    }

    public static Source of(Context context) {
        return context instanceof Activity ? of((Activity) context) : new Source(context, null, null);
    }

    public static Source of(Fragment fragment) {
        return new Source(null, null, fragment);
    }

    public Context getContext() {
        return fragment != null ? fragment.requireContext() : context;
    }

    public void startActivity(Intent intent) {
        Context current = getContext();
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        current.startActivity(intent);
    }

    /** For result when there is an Activity or Fragment to get it; from a plain Context, a new task. */
    @SuppressWarnings("deprecation")
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
}
