package com.zenlemex.chatapp.common.jsbridge

import com.lormedex.calridex.ui.MyWebView
import tv.zenlemex.core.util.AppUtils
import java.lang.ref.WeakReference

class AndroidJavascriptCall(webView: MyWebView) : JsMethodHandler {
    /**
     * Held weakly so this handler never keeps the web view alive; once it is collected, calls are
     * dropped.
     */
    private var webViewRef: WeakReference<MyWebView> = WeakReference(webView)

    override fun handleMethod(method: String) {
        // The web view is only touched on the UI thread
        AppUtils.runOnMainThread(Runnable {
            webViewRef.get()?.loadUrl(method)
        })
    }

}
