/*
 * Sends the user to LoginActivity, with members exposed to Java as statics. judgeAutoLogin and
 * needLogin check UserPrefs' logged flag and start login for result with REQUEST_CODE_LOGIN when
 * it is false. The startLogin variants differ in the extras they set and in whether they clear the
 * task. Results for request-code launches return to the calling activity's onActivityResult.
 */
package com.zenlemex.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gj.basemodule.common.Constants
import com.gj.basemodule.prefs.UserPrefs
import com.zenlemex.login.activitys.LoginActivity
import tv.zenlemex.core.util.AppUtils

object LoginHelper {
    @JvmStatic
    fun judgeAutoLogin(activity: Activity?, callback: (() -> Unit)? = null) {
        // The callback runs only when already logged in; otherwise nothing here waits for login to
        // finish.
        if (!UserPrefs.getInstance().logged) {
            LoginHelper.startLoginNew(activity, true, Constants.REQUEST_CODE_LOGIN)
        } else {
            callback?.invoke()
        }
    }

    @JvmStatic
    fun needLogin(activity: Activity?): Boolean {
        // True means login was launched and the caller should abandon its action.
        return if (!UserPrefs.getInstance().logged) {
            LoginHelper.startLoginNew(activity, true, Constants.REQUEST_CODE_LOGIN)
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun init(context: Context?) {
        AppUtils.init(context)
    }

    /**
     * 启动验证登录页面
     */
    @JvmStatic
    fun startLogin(context: Context?, reportFlag: Boolean) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("reportFlag", reportFlag)
        // NEW_TASK allows launching from a non-Activity context; CLEAR_TASK leaves the login
        // screen alone in its task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // With a null context the intent is built but nothing starts.
        context?.startActivity(intent)
    }

    /**
     * 启动验证登录页面
     */
    @JvmStatic
    fun startLoginForResult(activity: Activity?, reportFlag: Boolean, requestCode: Int) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("reportFlag", reportFlag)
        // No task flags here, so the login screen stacks on the caller and can return a result.
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * 新app登录
     */
    @JvmStatic
    fun startLoginNew(activity: Activity?, reportFlag: Boolean, requestCode: Int) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("reportFlag", reportFlag)
        // Only startLoginNew sets hideVisitor.
        intent.putExtra("hideVisitor", true)
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * 需要登录的操作：提示 tip，再去登录，结果回到 requestCode
     */
    @JvmStatic
    fun startLogin(activity: Activity?, tip: String, requestCode: Int) {
        // The toast is shown before the login screen opens.
        AppUtils.showTextToast(tip)
        startLoginNew(activity, true, requestCode)
    }

    /**
     * 启动登录页面
     */
    @JvmStatic
    fun startLogin(context: Context, reportFlag: Boolean, preLogin: Boolean) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("reportFlag", reportFlag)
        intent.putExtra("preLogin", preLogin)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * 是否从系统验证码唤醒跳转登录
     */
    @JvmStatic
    var isFromSmsWakeup = false
}
