/*
 * Shows a list of Banner items in a carousel and opens a screen when one is tapped. newInstance
 * stores the list in the fragment arguments under "extra_key_banner". initArguments reads it back
 * and passes it to setBanners, which binds bannerView or hides rtlBanner.
 */
package com.zenlemex.chatapp.match.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.lormedex.calridex.R
import com.lormedex.calridex.ui.widget.banner.BannerView
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.image2.ImageLoader2
import com.gj.rong.bean.Banner
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.story.activity.StoryListActivity
import kotlinx.android.synthetic.main.fragment_common_banner.*
import tv.zenlemex.core.util.AppUtils

/**
 * 公用的banner
 */
class CommonBannerFragment : BaseKotlinFragment() {


    /**
     * Holds the list last passed to setBanners; it is null until then.
     */
    private var banners: ArrayList<Banner>? = null


    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // setBanners uses the layout's views, so this step needs them to exist already.
        arguments?.let { bundle ->
            banners = bundle.getSerializable("extra_key_banner") as? ArrayList<Banner>
            setBanners(banners)
        }
    }

    fun setBanners(config: ArrayList<Banner>?) {
        this.banners = config
        // A null or empty list hides the whole banner area.
        if (config == null || config.isEmpty()) {
            rtlBanner.visibility = View.GONE
        } else {
            rtlBanner.visibility = View.VISIBLE
            // Each position loads its banner's pic into the page, with the same loading drawable
            // as placeholder and error image.
            bannerView.setFitItemAdapter { imageView, position ->
                val banner = config[position]
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader2.getInstance().loadImage(mActivity, imageView, banner.pic, R.drawable.icon_loading_night, R.drawable.icon_loading_night)
            }
            bannerView.setOnItemClickListener {
                val banner = config[it]
                // The event is logged before the fast-double-click check, so ignored taps are
                // counted too.
                OperationHelper.build().onOldEvent("clickbannerInIndex")

                if (AppUtils.isFastDoubleClick()) return@setOnItemClickListener

                // Type "5" is checked first, so a story banner ignores its url.
                if (banner.type == "5") {//故事banner
                    startActivity(Intent(activity, StoryListActivity::class.java))
                } else if (!TextUtils.isEmpty(banner.url)) {
                    UrlActivity.start(mActivity, banner.url, false, -1)
                }
            }
            // A single banner does not auto-scroll; two or more do.
            bannerView.setAutoPlayable(config.size != 1)
            bannerView.setData(config)

        }
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return com.lormedex.calridex.R.layout.fragment_common_banner
    }


    companion object {

        @JvmStatic
        fun newInstance(param1: ArrayList<Banner>?): CommonBannerFragment {
            val fragment = CommonBannerFragment()
            val args = Bundle()
            args.putSerializable("extra_key_banner", param1)
            fragment.arguments = args
            return fragment
        }


    }

}
