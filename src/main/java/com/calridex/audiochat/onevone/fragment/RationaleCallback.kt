/*
 * Supplies a permission rationale that shows nothing and lets the request continue.
 */
package com.calridex.audiochat.onevone.fragment

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

internal object RationaleCallback : Rationale<List<String>> {
    override fun showRationale(context: Context?, data: List<String>?, executor: RequestExecutor) {
        // Resumes the pending permission request at once, without showing any rationale to the
        // user.
        executor.execute()
    }
}
