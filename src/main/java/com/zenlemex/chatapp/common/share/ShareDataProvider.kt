package com.zenlemex.chatapp.common.share

/**
 * What a platform share is made from (ShareContent's web page and image). No subclass of ShareContent is in
 * the first commit, so nothing says more about it.
 */
internal interface ShareDataProvider
