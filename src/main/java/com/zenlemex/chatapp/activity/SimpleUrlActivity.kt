/*
 * Shows one web page in a WebView, opened through the companion start method, which puts the URL
 * and an optional title into the launch Intent. initViews sets up the WebView and its clients, and
 * must run before initData, because initData reads the lateinit mWebView. initData appends the app
 * version to the URL, loads it and shows the passed title. Any non-empty title the page reports
 * later replaces that title. The toolbar button and the system back key both step back through
 * page history before closing the activity.
 */
package com.zenlemex.chatapp.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.appbase.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.Constants
import com.gj.basemodule.utils.ChannelUtils
import com.gj.basemodule.utils.AppVersionUtils

/**
 * 简单的URL WebView Activity
 */
class SimpleUrlActivity : BaseMFragmentActivity() {

    companion object {
        /**
         * Intent extra keys, written by start and read back in initData.
         */
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, SimpleUrlActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            // A null title is stored as a null extra, so initData leaves the layout's default
            // title text in place.
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }

    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar

    /**
     * 执行返回导航
     */
    private fun navigateBack() {
        // Back goes one page back in the WebView history first; the activity closes only when
        // there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_url_simple
    }

    /**
     * 绑定事件
     */
    override fun setEventsListeners() {
        // 绑定返回按钮事件
        findViewById<RelativeLayout>(R.id.iv_back).setOnClickListener {
            navigateBack()
        }
    }

    /**
     * Sends the system back key to the same logic, so it does not close the activity while the
     * WebView still has history.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra(EXTRA_URL)
        // Without a URL extra, nothing loads and the title extra is ignored.
        if (url != null) {
            // 添加版本号参数
            val fullUrl = if (url.contains("?")) {
                "$url&version=${AppVersionUtils.getVersionName()}"
            } else {
                "$url?version=${AppVersionUtils.getVersionName()}"
            }
            // For example, "page" becomes "page?version=<name>" and "page?x=1" becomes
            // "page?x=1&version=<name>". Any "?" in the string selects the "&" form.
            mWebView.loadUrl(fullUrl)

            // 设置标题
            val title = intent.getStringExtra(EXTRA_TITLE)
            if (title != null) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun initViews() {
        mWebView = findViewById(R.id.webview_simple)
        mProgressBar = findViewById(com.lormedex.calridex.R.id.progress_bar)

        // 配置WebView
        val webSettings = mWebView.settings
        webSettings?.apply {
            allowContentAccess = true
            allowFileAccess = true
            // Pages loaded from file URLs may not read other file URLs or content from other
            // origins.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // Adds app markers after the default user agent: the package id, version name and
            // channel. The loaded page can read these from the user agent.
            userAgentString = "$userAgentString zenlemex_android zenlemex_package/${Constants.PACKAGE_ID} zenlemex_version/${AppVersionUtils.getVersionName()} zenlemex_channel/${ChannelUtils.getChannel(mWebView.context)}"
            cacheMode = WebSettings.LOAD_DEFAULT

            // getDir creates this private app directory if it does not exist yet.
            val cacheDir = mWebView.context.getDir("cache", MODE_PRIVATE)
            setAppCachePath(cacheDir.path)

            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(false)
            textZoom = 100
            loadsImagesAutomatically = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            domStorageEnabled = true
            databaseEnabled = true
            setGeolocationEnabled(true)
            setAppCacheEnabled(true)
        }

        // 设置WebViewClient处理URL导航
        mWebView.webViewClient = UrlWebViewClient()

        // 设置WebChromeClient处理页面标题等
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
            
            // Runs after initData, so the page's own title overrides the title extra. A null or
            // empty title keeps the current text.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // 设置页面标题
                if (title != null && title.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvTitle).text = title
                }
            }
        }

        // 移除已知的有安全隐患的接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView.removeJavascriptInterface("accessibility")
        mWebView.removeJavascriptInterface("accessibilityTraversal")
    }

}
