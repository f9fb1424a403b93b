package com.gj.basemodule.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import tv.zenlemex.core.util.AppUtils

/**
 * 富文本工具
 */
class SpanUtils {
    companion object {
        /** 整段文字着色（颜色资源） */
        fun createColorText(text: String?, @ColorRes colorRes: Int): SpannableString {
            val span = SpannableString(text ?: "")
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppUtils.getApplicationContext(), colorRes)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return span
        }
    }
}
