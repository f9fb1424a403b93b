/*
 * Detects a virtual-app or Xposed installer package on the device and reports a hit through the
 * caller's callback. checkAndReport runs the check only below Android 11, where it looks up each
 * name in SUSPICIOUS_PACKAGES by exact package name. The callback fires once with true on a hit
 * and is not called otherwise.
 */
package com.gj.basemodule.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import image.loader.log.DebugLog

object HookDetector {

    /**
     * VA 和 Xposed Installer 包名集合
     */
    private const val VA_PACKAGE = "io.va.exposed"
    private const val XPOSED_INSTALLER_PACKAGE = "de.robv.android.xposed.installer"

    private val SUSPICIOUS_PACKAGES = arrayListOf(VA_PACKAGE, XPOSED_INSTALLER_PACKAGE)
    private const val XPOSED_HELPERS_CLASS = "de.robv.android.xposed.XposedHelpers"
    private const val XPOSED_BRIDGE_CLASS = "de.robv.android.xposed.XposedBridge"

    /**
     * 判断当前SDK是Android 11以下
     */
    private fun isLegacySdk(): Boolean {
        // R is API 30, so this is true for API 29 and lower.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
    }

    /**
     * 判断可疑包名是否安装
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun hasHookPackageInstalled(context: Context): Boolean {
        val installpacks = context.packageManager.getInstalledPackages(0)
        var retValue = false
        for (paks in installpacks) {
            val packageName = paks.applicationInfo.packageName
            DebugLog.log("CheatingChecker", ":$packageName")

            // Matches by substring, so any package whose name contains either name counts.
            if (!packageName.isNullOrEmpty() && ((packageName.contains(VA_PACKAGE))
                        || (packageName.contains(XPOSED_INSTALLER_PACKAGE)))
            ) {
                retValue = true
            }
        }
        return retValue
    }

    /**
     * 通过包管理器包查询检测
     */

    @JvmStatic
    fun checkAndReport(ctx: Context, callback: (Boolean) -> Boolean) {
        if (isLegacySdk() && hasHookPackageByLookup(ctx)) {
            DebugLog.log("CheatingChecker", "createTask existXposed()=true")
            // The Boolean the callback returns is ignored.
            callback(true)
        }

    }

    /**
     * 通过包管理器包查询检测
     */
    private fun hasHookPackageByLookup(context: Context): Boolean {
        val pm = context.packageManager
        var exist = false
        for (aPackage in SUSPICIOUS_PACKAGES) {
            try {
                // A missing package throws rather than returning null, so the catch below leaves
                // exist unchanged for it.
                val packageInfo: PackageInfo? = pm.getPackageInfo(aPackage, 0)
                // Once true, exist stays true while the remaining names are still checked.
                exist = exist || (packageInfo != null)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        return exist
    }
}
