package com.gj.basemodule.notice

import android.text.TextUtils
import android.widget.Toast
import tv.zenlemex.core.util.AppUtils

/**
 * Shows an in-app notice (a push or a new chat message while the app is in front) as a short banner:
 * "remark or name or title: content".
 */
class InternalNoticeUtil {
    companion object {
        @JvmStatic
        fun show(message: InternalNoticeMessage) {
            val who = when {
                !TextUtils.isEmpty(message.remark) -> message.remark
                !TextUtils.isEmpty(message.name) -> message.name
                else -> message.title
            }
            val text = if (TextUtils.isEmpty(who)) message.content else "$who: ${message.content}"
            if (TextUtils.isEmpty(text)) return
            AppUtils.runOnMainThread { Toast.makeText(AppUtils.getContext(), text, Toast.LENGTH_LONG).show() }
        }
    }
}
