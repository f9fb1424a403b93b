package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.ResourceIds
import com.zenlemex.chatapp.pager.FriendTabAdapter
import com.zenlemex.chatapp.widgets.NoScrollViewPager
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.d.a_2
import com.shizhefei.view.indicator.slidebar.b_2
import tv.zenlemex.core.util.AppUtils

class FriendFilterActivity:BaseMFragmentActivity() {
    private lateinit var pagerAdapter:FriendTabAdapter
    private lateinit var indicatorViewPager:IndicatorViewPager
    companion object{

        fun start(context: Activity) {
            context.startActivity(Intent(context, FriendFilterActivity::class.java))
        }
    }
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(ResourceIds.id.backLayout).setOnClickListener {
            finish()
        }
    }

    override fun initWidgets() {
        initTabs()
    }
    private fun initTabs() {
        val indicator =
            b_2(this, R.drawable.dynamic_bar_selector)
        findViewById<FixedIndicatorView>(ResourceIds.id.tabLayoutFilter).setScrollBar(indicator)
        val colorSelect = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)
        val colorNormal = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999)
        val selectSize = 16f
        val normalSize = 16f
        val textChangetListener = a_2()
            .c(colorSelect, colorNormal)
            .e(selectSize, normalSize)
        findViewById<FixedIndicatorView>(ResourceIds.id.tabLayoutFilter).setOnTransitionListener(textChangetListener)
        val viewPager = findViewById<NoScrollViewPager>(ResourceIds.id.viewPagerFilter)
        val tabLayout = findViewById<FixedIndicatorView>(ResourceIds.id.tabLayoutFilter)
        indicatorViewPager = IndicatorViewPager(tabLayout, viewPager)
        //禁止手势滑动切换页面
        viewPager.setEnableTouchScroll(false)
        //绑定Viewpager
        pagerAdapter =
            FriendTabAdapter(
                this,
                supportFragmentManager
            )
        indicatorViewPager.l(pagerAdapter)
        //设置viewpager缓存页面数
        val pageNum = 2
        indicatorViewPager.v(pageNum)
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_friend_filter
    }
}
