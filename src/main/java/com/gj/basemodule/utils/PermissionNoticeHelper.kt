/*
 * Shows a notice dialog pinned to the top of the screen that explains why permissions are needed,
 * before the caller requests them. If every permission is already granted, the callback runs at
 * once and no dialog appears. Otherwise a dialog is built on an activity, and the callback runs
 * when the dialog shows. Callers keep the returned dialog and close it later with
 * dismissNoticeDialog.
 */
package com.gj.basemodule.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.basemodule.resources.BaseApp
import com.basemodule.resources.R
import tv.zenlemex.core.util.AppUtils

/**
 * 权限说明弹窗帮助类。
 */
object PermissionNoticeHelper {

    @JvmStatic
    fun showPermissionNotice(
        context: Context?,
        noticeContent: CharSequence,
        callback: PermissionNoticeCallback,
        vararg permissions: String
    ): Dialog? {
        // Converts the varargs to a list so both entry points share one path.
        return showPermissionNoticeIfNeeded(context, noticeContent, callback, permissions.toList())
    }

    @JvmStatic
    fun showPermissionNoticeIfNeeded(
        context: Context?,
        noticeContent: CharSequence,
        callback: PermissionNoticeCallback,
        permissions: List<String>
    ): Dialog? {
        if (context == null) return null
        // An empty list also passes this check, so the callback fires at once and null is
        // returned.
        if (permissions.all { perm ->
                ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
            }
        ) {
            callback.onPermissionCanRequest()
            return null
        }

        // Falls back to the top activity; with neither, returns null without calling the callback.
        val activityContext = (context as? Activity)
            ?: (BaseApp.getTopActivityRef().get() as Activity?)
            ?: return null

        // The title is built from the notice text, so an unmatched text gives a title of just the
        // suffix.
        val permissionName = extractPermissionName(noticeContent)
        val title = "${permissionName}权限使用说明"

        val dialog = Dialog(activityContext, R.style.PermissionNoticeDialog)
        dialog.setContentView(R.layout.dialog_permission_notice)
        dialog.findViewById<TextView>(R.id.tvContent).text = noticeContent
        dialog.findViewById<TextView>(R.id.tvTitle).text = title

        dialog.window?.apply {
            setDimAmount(0f)
            decorView.setPadding(0, 0, 0, 0)
            // Width is the screen width less 30dp, with no dimming, and the window sits at the top
            // 5dp down.
            attributes.width = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(30)
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.TOP
            attributes.y = AppUtils.dpToPx(5)
        }

        // The request runs only once the notice is visible on screen.
        dialog.setOnShowListener { callback.onPermissionCanRequest() }
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun dismissNoticeDialog(dialog: Dialog?) {
        // Skips dialogs already hidden, and those whose activity is destroyed or finishing.
        if (dialog == null || !dialog.isShowing) return
        ((dialog.context as? ContextWrapper)?.baseContext as? Activity)?.let { activity ->
            if (activity.isDestroyed || activity.isFinishing) return
        }
        dialog.dismiss()
    }

    private fun extractPermissionName(content: CharSequence): String {
        val str = content.toString()
        // 前缀 "需要获取您的" 长度为 6，未找到时 start 为 5
        val start = str.indexOf("需要获取您的") + 6
        val end = str.indexOf("权限")
        // For "需要获取您的相机权限", start is 6 and end is 8, giving "相机"; if "权限" comes before the prefix
        // ends, the result is empty.
        if (start == 5 || end == -1 || end <= start) return ""
        return str.substring(start, end)
    }

    /**
     * Only onPermissionCanRequest is called here; the other hooks default to doing nothing.
     */
    abstract class PermissionNoticeCallback {
        abstract fun onPermissionCanRequest()
        open fun onNoticeDenied() {}
        open fun dismiss() {}
    }
}
