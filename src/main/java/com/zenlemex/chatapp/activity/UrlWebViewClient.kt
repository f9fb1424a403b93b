package com.zenlemex.chatapp.activity

import android.webkit.WebViewClient

/**
 * URL导航的WebViewClient
 */
class UrlWebViewClient : WebViewClient()
