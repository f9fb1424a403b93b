package com.lormedex.calridex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用的 H5 页面所用的 WebView（UrlFragment 的页面；AndroidJavascriptCall 经它调用页面的 JS）
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
