package com.gj.basemodule.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;

/**
 * 富文本（服务端下发的 HTML 片段）转成可显示的文字
 */
public final class RichTextUtils {
    private RichTextUtils() {
    }

    public static CharSequence format(Context context, String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        return Html.fromHtml(html == null ? "" : html, imageGetter, tagHandler);
    }
}
