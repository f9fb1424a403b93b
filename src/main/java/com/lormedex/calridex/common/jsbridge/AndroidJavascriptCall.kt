/*
 * Runs a JavaScript call by loading it as a URL in a web view.
 */
package com.lormedex.calridex.common.jsbridge

import com.lormedex.calridex.ui.MyWebView
import java.lang.ref.WeakReference
import tv.zenlemex.core.util.AppUtils

/**
 * Description: Android 调用 JavaScript 方法的桥梁
 */
class AndroidJavascriptCall(webView: MyWebView): JsMethodHandler {

    /**
     * A weak reference lets the view be collected; after that, calls are dropped silently.
     */
    private var webViewRef = WeakReference(webView)

    override fun invokeMethod(method: String) {
        AppUtils.runOnMainThread {
            webViewRef.get()?.run {
                loadUrl(method)
            }
        }
    }
}
