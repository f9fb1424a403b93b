package com.gj.basemodule.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lormedex.calridex.R;
import com.gj.basemodule.ui.dialog.CommonDialog;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 通知/权限引导的基础方法：权限说明弹窗、打开本应用通知设置页、安装未知来源应用权限弹窗
 */
public class NotificationHelperBase {

    /**
     * 列出未开启的权限，点「去设置」打开本应用的通知设置页
     */
    public static CommonDialog showPermissionDialog(Context context, List<String> permissions) {
        CommonDialog dialog = new CommonDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(TextUtils.join("\n", permissions))
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.go_to_settings))
                .setOnPositiveClickListener(v -> goToOpenNotification(context))
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * 说明需要「安装未知应用」权限，点「去设置」打开本应用的该权限设置页，返回时回调 onActivityResult(requestCode)
     */
    public static CommonDialog showInstallUnknowPermissionDialog(Activity activity, List<String> permissions, int requestCode) {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(TextUtils.join("\n", permissions))
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.go_to_settings))
                .setOnPositiveClickListener(v -> openInstallUnknownSettings(activity, requestCode))
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * 打开本应用的通知设置页（8.0 以下打开应用详情页）
     */
    public static void goToOpenNotification(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetailsIntent(context);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = appDetailsIntent(context);
            if (!(context instanceof Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(details);
        }
    }

    private static void openInstallUnknownSettings(Activity activity, int requestCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(appDetailsIntent(activity), requestCode);
        }
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null));
    }
}
