/*
 * Opens a screen of filter tabs for friends, where each tab shows a page supplied by
 * FriendTabAdapter, and the user moves between pages only by tapping tabs, never by swiping. The
 * overrides give the base activity its layout, its widget setup and the back-button listener.
 * initTabs does all the real work: it styles the tab strip, links the strip to the pager, and sets
 * the adapter and the off-screen page limit.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.pager.FriendTabAdapter
import com.zenlemex.chatapp.widgets.NoScrollViewPager
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.indicator.slidebar.DrawableBar
import tv.zenlemex.core.util.AppUtils

class FriendFilterActivity:BaseMFragmentActivity() {
    private lateinit var pagerAdapter:FriendTabAdapter
    private lateinit var indicatorViewPager:IndicatorViewPager
    companion object{

        /**
         * Launches the screen with a plain intent that carries no extras, so this activity reads
         * no input.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, FriendFilterActivity::class.java))
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener {
            finish()
        }
    }

    override fun initWidgets() {
        initTabs()
    }
    /**
     * The indicator bar and the text transition are attached to the tab strip before the strip is
     * paired with the pager, so the first page already shows the selected style.
     */
    private fun initTabs() {
        val indicator =
            DrawableBar(this, R.drawable.dynamic_bar_selector)
        findViewById<FixedIndicatorView>(R.id.tabLayoutFilter).setScrollBar(indicator)
        val colorSelect = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)
        val colorNormal = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999)
        // The selected and normal sizes are both 16, so switching tabs changes only the text
        // colour (#333333 against #999999), not the size.
        val selectSize = 16f
        val normalSize = 16f
        val textChangetListener = OnTransitionTextListener()
            .setColor(colorSelect, colorNormal)
            .setSize(selectSize, normalSize)
        findViewById<FixedIndicatorView>(R.id.tabLayoutFilter).setOnTransitionListener(textChangetListener)
        val viewPager = findViewById<NoScrollViewPager>(R.id.viewPagerFilter)
        val tabLayout = findViewById<FixedIndicatorView>(R.id.tabLayoutFilter)
        // IndicatorViewPager keeps tab selection and the current page in step, so it must exist
        // before setAdapter is called on it.
        indicatorViewPager = IndicatorViewPager(tabLayout, viewPager)
        //禁止手势滑动切换页面
        viewPager.setEnableTouchScroll(false)
        //绑定Viewpager
        pagerAdapter =
            FriendTabAdapter(
                this,
                supportFragmentManager
            )
        // The adapter gets supportFragmentManager, so the tab pages are fragments owned by this
        // activity.
        indicatorViewPager.setAdapter(pagerAdapter)
        //设置viewpager缓存页面数
        val pageNum = 2
        // Passes 2 as the off-screen limit, so neighbouring pages stay built and are not recreated
        // on every tab switch.
        indicatorViewPager.setPageOffscreenLimit(pageNum)
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_friend_filter
    }
}
