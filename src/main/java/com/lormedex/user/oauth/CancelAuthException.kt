package com.lormedex.user.oauth

/**
 * 用户取消了第三方授权
 */
class CancelAuthException : Exception("授权取消")
