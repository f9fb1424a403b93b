/*
 * Shows the goddess and rich ranking lists as tabs, loading them from UserApi behind a
 * SuperLoadingLayout. initData starts the request, and the reload listener repeats it after an
 * error. A successful response switches the layout to its content state and calls setupTabs, which
 * builds the tabs, fragments and adapter from the returned RankDataBean. MFConfig's goddessRank
 * flag decides whether both tabs appear or only the rich one. initMembers must assign the lateinit
 * views before initData runs, or the first access throws UninitializedPropertyAccessException.
 */
package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.lormedex.calridex.R
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.lormedex.calridex.fragments.ranking.RankFragmentFactory
import com.lormedex.calridex.model.RankDataBean
import com.lormedex.calridex.user.api.UserApi
import com.gj.basemodule.utils.ScreenUtils as DisplayUtils
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.zenlemex.chatapp.pager.GroupTabAdapter
import com.zenlemex.login.model.MFConfig
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppUtils

class GoddessAndRichRankActivity : BaseFragmentActivity(), View.OnClickListener {
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: FixedIndicatorView
    private lateinit var indicatorViewPager: IndicatorViewPager
    private lateinit var superLoadingLayout: SuperLoadingLayout
    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GoddessAndRichRankActivity::class.java))
        }
    }

    override fun initWidgets() {

    }

    override fun setEventsListeners() {
        // The back view's id comes from the album library's R class, and onClick checks that same
        // id.
        findViewById<View>(com.yanzhenjie.album.R.id.rlBack).setOnClickListener(this)
    }

    /**
     * 设置导航栏为白色
     */
    override fun initImmersion() {
        ImmersionBar.with(this)
            .navigationBarColor(com.app.bfsapp.R.color.white)
            .init()
    }

    /**
     * Only the back view is handled; a click from any other view with this listener does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.yanzhenjie.album.R.id.rlBack -> {
                onBackPressed()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The listener is registered before the first load, so the error state's reload action
        // simply calls loadRankData again.
        superLoadingLayout.setOnReloadListener(object : SuperLoadingLayout.OnReloadListener {
            override fun onReload() {
                loadRankData()
            }
        })
        loadRankData()
    }

    private fun loadRankData() {
        // AutoDispose ties the subscription to ON_DESTROY, so a response that arrives after the
        // activity is destroyed never reaches onNext or onError, which touch views.
        UserApi.getInstance()
            .getRankData()
            .`as`(
                AutoDispose.autoDisposable<RankDataBean>(
                    AndroidLifecycleScopeProvider.from(this@GoddessAndRichRankActivity, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(object : ResponseObserver<RankDataBean>() {
                override fun onNext(t: RankDataBean) {
                    superLoadingLayout.setLoadingState(SuperLoadingLayout.STATE_CONTENT)
                    setupTabs(t)
                }

                override fun onError(e: Throwable) {
                    // Calling super first keeps ResponseObserver's own error handling before the
                    // error state is shown.
                    super.onError(e)
                    superLoadingLayout.setLoadingState(SuperLoadingLayout.STATE_ERROR)
                }
            })
    }

    /**
     * This runs after every successful load, and each time it creates a new IndicatorViewPager and
     * a new adapter for the same tab strip and pager.
     */
    private fun setupTabs(rankBean: RankDataBean){
            val barColor = DrawableBar(this.mActivity, R.drawable.gr_bar_white_selector)
            tabLayout.setScrollBar(barColor)
            val selectedColor = AppUtils.getColor(com.app.bfsapp.R.color.white)
            val normalColor = AppUtils.getColor(R.color.a_text_color_99ffffff)
            val selectSize = 14.toFloat()
            val normalSize = 14.toFloat()
            // The custom factory is needed because the tab items keep their label in a nested
            // tvText view, not at the item's root.
            val textChangetListener =
                TabTextViewFactory()
                    .setColor(selectedColor, normalColor)
                    .setSize(selectSize, normalSize)
            //设置tab的一些属性
            tabLayout.setOnTransitionListener(textChangetListener)
            //配置indicatorViewPager
            indicatorViewPager = IndicatorViewPager(tabLayout, viewPager)

            val titles = ArrayList<String>()
            val fragments = ArrayList<Fragment>()

            val mGoddessFragment =
                    RankFragmentFactory.createRankFragment(rankBean.goddessRank, "extra_goddess_data")
            val mRichFragment =
                    RankFragmentFactory.createRankFragment(rankBean.richRank, "extra_rich_data")

            titles.clear()
            fragments.clear()
            // Titles and fragments are paired by index. With the flag on, the lists are [goddess,
            // rich] with their matching fragments; with it off, they are [rich] and the goddess
            // fragment is not added.
            if (MFConfig.getInstance().goddessRank) {
                titles.add(getString(R.string.rank_goddess))
                titles.add(getString(R.string.rank_rich))
                fragments.add(mGoddessFragment)
                fragments.add(mRichFragment)
            } else {
                titles.add(getString(R.string.rank_rich))
                fragments.add(mRichFragment)
            }
        val params = tabLayout.layoutParams
        // The strip's width is fixed at 150dp (50dp × 3) converted to pixels, whatever the number
        // of tabs.
        params.width = DisplayUtils.dp2px(50) * 3
        tabLayout.requestLayout()

        indicatorViewPager.setAdapter(GroupTabAdapter(this@GoddessAndRichRankActivity.mActivity, supportFragmentManager, titles, fragments))
        //设置viewpager缓存页面数
        indicatorViewPager.setPageOffscreenLimit(titles.size)
        // Index 1 opens the rich tab when both tabs exist. With only the rich tab, ViewPager
        // clamps the index to 0.
        viewPager.setCurrentItem(1)
    }


    class TabTextViewFactory : OnTransitionTextListener() {

        override fun getTextView(
            tabItemView: View?,
            position: Int
        ): TextView {
            // The non-null assertion throws if the indicator passes a null tab view, and the cast
            // fails if tvText is not a TextView.
            return tabItemView!!.findViewById<View>(com.app.bfsapp.R.id.tvText) as TextView
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_goddess_rich_rank
    }

    /**
     * Binds the lateinit views that setEventsListeners does not look up itself; initData and
     * setupTabs read them.
     */
    override fun initMembers() {
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        tabLayout = findViewById<FixedIndicatorView>(R.id.tab_layout)
        superLoadingLayout = findViewById(R.id.loadingPager)
    }
}
