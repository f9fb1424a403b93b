package com.zenlemex.login

import android.app.Activity
import android.content.Intent
import com.zenlemex.login.activitys.LoginActivity

/**
 * 打开登录页（需要登录的页面用）：标题是提示语，结果回到 requestCode
 */
object LoginNavigator {

    @JvmStatic
    fun openLogin(activity: Activity, title: String, requestCode: Int) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("title", title)
        activity.startActivityForResult(intent, requestCode)
    }
}
