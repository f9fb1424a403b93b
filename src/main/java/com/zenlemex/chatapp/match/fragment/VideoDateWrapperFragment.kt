/*
 * Hosts a tab strip and view pager of dating pages built from the remote tab config, plus a filter
 * bar and a one-minute reward tip. initListener configures the indicator and creates the
 * IndicatorViewPager, then loadDatingTabs fills the index-aligned title and fragment lists and
 * installs the adapter; a config-loaded event rebuilds them. Page changes tell every inner
 * fragment whether it is selected, and guests cannot leave the tab titled 推荐. Filter-change events
 * sync the filter views, jump to the tab with id 1 and refresh the video pages, while this
 * fragment's own tab callbacks are forwarded to attached children implementing OnUpdateListener.
 * EventBus registration happens in onCreate only on a fresh start and is undone in onDestroy.
 */
package com.zenlemex.chatapp.match.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.lormedex.calridex.event.EmptyMarkerEight
import com.lormedex.calridex.util.AnalyticsLogger
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.listener.OnUpdateListener
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.activity.ChatWelcomeActivity
import com.zenlemex.chatapp.event.EmptyMarkerE
import com.zenlemex.chatapp.family.FilterConfig
import com.zenlemex.chatapp.friends.FriendsRefreshListener
import com.zenlemex.chatapp.live.fragment.HomeHotFragment
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent
import com.zenlemex.chatapp.view.TopFilterConditionView
import com.zenlemex.login.LoginHelper
import com.zenlemex.login.model.MFConfig
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import app.logging.core.Log2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

class VideoDateWrapperFragment : BaseKotlinFragment() {
    /**
     * Created in initListener; loadDatingTabs dereferences it with !!, so it must exist before
     * tabs are built.
     */
    private var mIndicatorViewPager: IndicatorViewPager? = null

    /**
     * Index of the last page the user was allowed to stay on; onPageSelected snaps guests back to
     * it, and the filter event overwrites it with the index of the tab whose id is 1.
     */
    private var currentPosition = 0

    /**
     * True between onRefreshStart and onRefreshEnd of the listener below, which every
     * VideoDateFragment receives.
     */
    private var mIsLoadingData = false

    private var mOnRefreshListener: FriendsRefreshListener = object : FriendsRefreshListener {
        override fun onRefreshStart() {
            mIsLoadingData = true
        }

        override fun onRefreshEnd() {
            mIsLoadingData = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_date_wrapper
    }

    override fun initView() {}

    override fun initArguments(bundle: Bundle?) {}

    /**
     * 根据配置显示或隐藏一分钟奖励提示
     */
    private fun updateRewardTips() {
        val vdReward = MFConfig.getInstance().vdReward
        // When vdReward is false the tip becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (vdReward) {
            val tips = requireView().findViewById<ConstraintLayout>(R.id.vOneMinReward)
            tips.visibility = View.VISIBLE
            val tip = AppUtils.getFormattedString(R.string.video_one_minute_tips)
            val color = AppUtils.getColorString(R.color.a_text_color_fffb71)
            // The string resource holds a format placeholder that receives the color string, and
            // the result is parsed as HTML so the colored part shows in the TextView.
            val formatTips = String.format(tip, color)
            val tvRewardTips = requireView().findViewById<TextView>(R.id.tvOneMinTips)
            tvRewardTips.text = Html.fromHtml(formatTips)
        } else {
            val tips = requireView().findViewById<ConstraintLayout>(R.id.vOneMinReward)
            tips.visibility = View.INVISIBLE
        }
    }

    /**
     * 顶部筛选条件选项的功能配置
     */
    private fun initTopFilter() {
        // Page tab 0 is passed to the filter view, and its reset callback resets the secondary
        // filter config.
        requireView().findViewById<TopFilterConditionView>(R.id.topFilterConditionView).setPageTab(0)
        requireView().findViewById<TopFilterConditionView>(R.id.topFilterConditionView).setResetListener { FilterConfig.getSecondary().reset() }
    }

    /**
     * 筛选条件更新，如果没有任何筛选条件，都是默认值，将隐藏筛选条件UI
     */
    private fun updateFilterVisibility() : Boolean {
        //筛选条件变化
        val authFilter = FilterConfig.getSecondary().isAuth

        // Age counts as a filter unless the range is exactly 18 to 80; for example min 20 and max
        // 80 makes this true, which shows the filter bar.
        val ageFilter = !(FilterConfig.getSecondary().ageMin == 18 && FilterConfig.getSecondary().ageMax == 80)

        // Any non-zero pid counts as a distance filter.
        val distanceFilter = FilterConfig.getSecondary().pid != 0

        var needSetVisible = true
        //如果三种筛选都不存在，则隐藏掉筛选条件框
        if (!authFilter && !ageFilter && !distanceFilter) {
            needSetVisible = false
            requireView().findViewById<TopFilterConditionView>(R.id.topFilterConditionView).visibility = View.GONE
        } else {
            requireView().findViewById<TopFilterConditionView>(R.id.topFilterConditionView).updateFilter(FilterConfig.getSecondary())
            requireView().findViewById<TopFilterConditionView>(R.id.topFilterConditionView).visibility = View.VISIBLE
        }

        // True when the bar is shown; the callers in this class ignore the result.
        return needSetVisible
    }

    @SuppressLint("AutoDispose")
    override fun initListener() {
        // In check mode the filter type icon and label are hidden, though initData still attaches
        // their click listeners.
        if (AppConfig.getInstance().isCheckMode) {
            requireView().findViewById<ImageView>(R.id.ivFilterType).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFilterType).visibility = View.GONE
        }

        if (UserInfoConfig.getInstance().isFemale) {
            // Only female users get the settings fragment added into its container.
            FragmentUtils.addFragment(childFragmentManager, VideoDateSettingFragment(), R.id.videoDateSettingFragment)
        }

        val indicator = requireView().findViewById<FixedIndicatorView>(R.id.tab_layout)
        val scrollBar = DrawableBar(context, R.drawable.dynamic_bar_selector_list)
        indicator.scrollBar = scrollBar
        val selectsizeColor = AppUtils.getColor(R.color.a_text_color_333333)
        val unselectsizeColor = AppUtils.getColor(R.color.a_text_color_666666)
        indicator.setOnTransitionListener(
                object : OnTransitionTextListener() {
                    override fun getTextView(tabItemView: View, position: Int): TextView = tabItemView.findViewById(R.id.tv_text)
                }
                        .setColor(selectsizeColor, unselectsizeColor)
                        .setSize(21.0f, 17.0f)
        )
        indicator.splitMethod = FixedIndicatorView.SPLITMETHOD_WEIGHT
        requireView().findViewById<FixedIndicatorView>(R.id.tab_layout).requestLayout()

        // Must be created before loadDatingTabs, which installs the adapter on it.
        mIndicatorViewPager = IndicatorViewPager(indicator,
                requireView().findViewById(R.id.viewPager))

        loadDatingTabs()

        // Icon and label mirror isChanged through their selected state; updateFilterVisibility
        // then decides whether the top bar shows.
        requireView().findViewById<ImageView>(R.id.ivFilterType).isSelected = FilterConfig.getSecondary().isChanged
        requireView().findViewById<TextView>(R.id.tvFilterType).isSelected = FilterConfig.getSecondary().isChanged

        initTopFilter()
        updateFilterVisibility()
    }

    private val titles = ArrayList<String>()
    private val mInternalFragmentList = ArrayList<BaseFragment>()

    private fun forEachUpdateListener(action: (OnUpdateListener) -> Unit) {
        try {
            // 返回的是mFrament的副本
            val listenerList = mutableListOf<OnUpdateListener>()
            // Only attached children implementing OnUpdateListener are gathered into a separate
            // list before any action runs, so the action is not applied while the fragment
            // manager's list is being traversed.
            childFragmentManager.fragments
                    .filter { it is OnUpdateListener && it.isAdded }
                    .map { it as OnUpdateListener }
                    .forEach { listenerList.add(it) }
            listenerList.forEach(action)
        } catch (e: Exception) {
            // An exception stops the remaining callbacks and is logged by its message, or by class
            // name when the message is null.
            Log2.print(e.message ?: e.javaClass.simpleName)
        }
    }

    override fun loadData() {
        // Reaches every attached listener child as onUpdate.
        forEachUpdateListener { it.onUpdate() }
    }

    override fun onTabUnselect() {
        Log2.d("onTabUnselect")
        super.onTabUnselect()
        // Children are told after the base class handles it.
        forEachUpdateListener { it.onTabUnselect() }
    }

    override fun onTabReselect() {
        Log2.e("onTabClickAgain")
        // A repeat tap on this parent tab reaches children as onTabClickAgain.
        forEachUpdateListener { it.onTabClickAgain() }
    }

    /**
     * 嵌入的fragment页面
     */
    fun loadDatingTabs() {
        // Both lists are cleared so that repeated calls, such as after a config reload, rebuild
        // the pages; titles and fragments stay index-aligned with datingTabs.
        mInternalFragmentList.clear()
        titles.clear()
        for (datingTab in MFConfig.getInstance().datingTabs) {
            // A tab with id 7 becomes a HomeHotFragment carrying the tab desc; every other id gets
            // a VideoDateFragment that shares the refresh listener.
            val internalFragment = if (datingTab.id == 7) {
                HomeHotFragment().apply { desc = datingTab.desc }
            } else {
                // 视频界面
                VideoDateFragment(mOnRefreshListener, datingTab.id)
            }
            mInternalFragmentList.add(internalFragment)
            titles.add(datingTab.name)
        }
        // Each call installs a new adapter over the freshly built list.
        mIndicatorViewPager!!.setAdapter(MatchTabAdapter(mActivity, childFragmentManager, mInternalFragmentList))
        // The offscreen limit equals the page count, so every page stays alive once created.
        mIndicatorViewPager!!.setPageOffscreenLimit(mInternalFragmentList.size)
    }


    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // 这里限制：游客可以选择推荐tab，游客无法切换其他tab
                if (!UserPrefs.getInstance().isLogged && titles[position] != "推荐") {
                    mIndicatorViewPager?.setCurrentItem(currentPosition, true)
                    LoginHelper.needLogin(mActivity)
                    return
                }
                currentPosition = position
                // Exactly one page, the selected index, gets onTabSelected; every other page gets
                // onTabUnselect.
                mInternalFragmentList.forEachIndexed { index, baseFragment ->
                    run {
                        if (position == index) {
                            baseFragment.onTabSelected()
                        } else {
                            baseFragment.onTabUnselect()
                        }
                    }
                }
            }

        })

        // 过滤按钮
        requireView().findViewById<ImageView>(R.id.ivFilter).setOnClickListener {
            // The filter icon, the type icon and the type label all open the same popup.
            FilterConfig.getSecondary().videoPopView.shown()
        }

        requireView().findViewById<ImageView>(R.id.ivFilterType).setOnClickListener {
            FilterConfig.getSecondary().videoPopView.shown()
        }

        requireView().findViewById<TextView>(R.id.tvFilterType).setOnClickListener {
            FilterConfig.getSecondary().videoPopView.shown()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance relaunches the welcome activity in a cleared task and skips EventBus
        // registration; only a fresh creation registers.
        if (savedInstanceState != null) {
            val intent = Intent(mActivity, ChatWelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AnalyticsLogger.debug("重新打开启动页")
        } else {
            // The check avoids registering twice, which EventBus refuses with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregisters only when registered, because a restored instance never registered in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * 配置加载成功后刷新TAB页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: LoadMFConfigSuccessEvent) {
        // A reloaded config rebuilds the tabs and re-evaluates the reward tip.
        loadDatingTabs()
        updateRewardTips()
    }

    /**
     * 筛选条件变化后刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: EmptyMarkerE) {
        // Filter type icon and label are re-synced with isChanged after the filters change.
        requireView().findViewById<ImageView>(R.id.ivFilterType).isSelected = FilterConfig.getSecondary().isChanged
        requireView().findViewById<TextView>(R.id.tvFilterType).isSelected = FilterConfig.getSecondary().isChanged
        var selectTab = -1
        val datingTabs = MFConfig.getInstance().datingTabs
        // The first tab with id 1 wins; for tab ids 3, 1, 1 selectTab becomes 1.
        for (i in datingTabs.indices) {
            if (datingTabs[i].id == 1) {
                selectTab = i
                break
            }
        }
        currentPosition = selectTab
        // Jumps without animation to the tab found above.
        mIndicatorViewPager?.setCurrentItem(selectTab, false)
        //更新筛选界面
        for (i in mInternalFragmentList.indices) {
            val baseFragment = mInternalFragmentList[i]
            // Only video pages are refreshed; HomeHotFragment pages are left as they are.
            if (baseFragment is VideoDateFragment) {
                baseFragment.refreshData()
            }
        }
        updateFilterVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: EmptyMarkerEight) {
        // This event only re-evaluates the reward tip.
        updateRewardTips()
    }

    companion object {
        const val TAB_RECOMMEND = 1
        const val TAB_CURRENT_CITY = 2
    }

}
