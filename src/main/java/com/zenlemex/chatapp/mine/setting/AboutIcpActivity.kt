/*
 * Shows the app's ICP filing screen: a fixed label followed by the configured filing name in a
 * highlight colour, plus a status image loaded from the configured image address. All of it comes
 * from the shared AppConfig icp entry; when that entry is null the screen keeps only its title and
 * back button. Tapping the text opens the entry's url, but that listener is attached only when the
 * entry exists and its url is non-empty.
 */
package com.zenlemex.chatapp.mine.setting

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.lormedex.calridex.common.setOftenClickListener
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.danmu.UrlLauncher
import com.gj.basemodule.image2.DrawableCallback
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.SpanUtils
import kotlinx.android.synthetic.main.activity_about_icp.*

class AboutIcpActivity : BaseMFragmentActivity() {
    override fun initData(bundle: Bundle?) {
        tvTitle.setText(R.string.about_icp_title)
        mNav_btn.setOnClickListener {
            onBackPressed()
        }
        val build = SpannableStringBuilder(resources.getString(R.string.about_icp))
        // A null entry returns here, so the label text and the image load below are both skipped.
        val icp = AppConfig.getInstance().icp ?: return
        val name = icp.name
        build.append(SpanUtils.createColorText(name, R.color.about_icp))
        tvIcp.text = build
        com.gj.basemodule.image2.ImageLoader2.getInstance()
            .displayUrlWithCallback(
                mActivity, icp.img, Int.MIN_VALUE, Int.MIN_VALUE,
                object : DrawableCallback() {
                    // The image is set only from this callback, so iv_icp_status stays empty until
                    // loading succeeds.
                    override fun onResourceReady(resource: Drawable) {
                        iv_icp_status.setImageDrawable(resource)
                    }
                })
    }


    override fun initWidgets() {
    }

    override fun getLayoutRes() = R.layout.activity_about_icp

    override fun setEventsListeners() {
        if (AppConfig.getInstance().icp != null && !TextUtils.isEmpty(AppConfig.getInstance().icp.url)) {
            tvIcp.setOftenClickListener {
                UrlLauncher.openUrl(this, AppConfig.getInstance().icp.url)
            }
        }
    }
}
