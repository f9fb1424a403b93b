/*
 * Opens the page routed as /chat/UrlActivity through ARouter, passing the URL and display flags in
 * a Bundle, and chooses between a result-returning launch from an Activity and a plain launch
 * otherwise.
 */
package com.gj.basemodule.danmu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

class UrlLauncher {

    companion object {

        /**
         * @param context 如果传入的 context 是 activity 类型且同时requestCode != -1，则使用 activity.startActivityForResult 类型启动
         */
        @JvmStatic
        @JvmOverloads
        fun openUrl(
            context: Context?, url: String, isLive: Boolean = false,
            requestCode: Int = -1,
            shareData: ShareEntity? = null,
            isBindPhone: Boolean = false,
            isFansMedal: Boolean = false,
            payType: Int = 4,
            newTask: Boolean = false
        ) {

            // Each option is stored under a fixed string key, so the receiving screen must read
            // the same keys.
            val bundle = Bundle()
            bundle.putString("extra_url", url)
            bundle.putBoolean("extra_is_live", isLive)
            bundle.putBoolean("extra_is_bind_phone", isBindPhone)
            bundle.putBoolean("extra_is_fans_medal", isFansMedal)
            bundle.putParcelable("extra_share_data", shareData)
            bundle.putInt("extra_pay_type",payType)

            if (context is Activity) {
                ARouter.getInstance().build("/chat/UrlActivity").with(bundle).navigation(context, requestCode)
            } else {
                // A null or non-Activity context lands here, so requestCode is dropped and no
                // result is delivered.
                ARouter.getInstance().build("/chat/UrlActivity").with(bundle).navigation()
            }
        }
    }

}
