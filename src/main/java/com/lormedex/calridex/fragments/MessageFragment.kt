package com.lormedex.calridex.fragments

import androidx.fragment.app.Fragment
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.banner.BannerListener
import app.chat.model.SessionCounter
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.bean.BannerListModel
import com.gj.rong.activity.ChatSearchActivity
import com.gj.rong.conversations.ConversationListFragment
import com.gj.rong.conversations.viewmodel.MessageViewModel
import com.lormedex.calridex.R
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.pager.GroupTabAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面的消息页：顶部运营 banner（由宿主决定放哪个 banner 页），下面是会话、密友、谁看过我三页；右上角搜索聊天
 *
 * @param unreadListener 会话未读总数变化时回调，可为 null
 * @param bannerListener 把 banner 列表放进 [containerId] 的页，为 null 时不展示 banner
 */
class MessageFragment @JvmOverloads constructor(
    private val unreadListener: UnreadCountListener? = null,
    private val bannerListener: BannerListener? = null
) : BaseKotlinFragment() {

    fun interface UnreadCountListener {
        fun onUnreadCountChanged(count: Int)
    }

    private val pages: List<Fragment> =
        listOf(ConversationListFragment(), ConversationListFragment.newInstance(true), WhoSeenMeFragment())
    private var bannerShown = false

    private val viewModel: MessageViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(MessageViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initView() {
        val titles = listOf(getString(R.string.message_tab_chats), getString(R.string.message_tab_close_friends),
            getString(R.string.message_tab_seen_me))
        val indicatorViewPager = IndicatorViewPager(
            rootView!!.findViewById<FixedIndicatorView>(R.id.messageTabs), rootView!!.findViewById<ViewPager>(R.id.messagePager))
        indicatorViewPager.setPageOffscreenLimit(pages.size)
        indicatorViewPager.setAdapter(GroupTabAdapter(mActivity, childFragmentManager, titles, pages))
        indicatorViewPager.setOnIndicatorPageChangeListener { _, current -> viewModel.setSeenMeTabSelected(current == SEEN_ME_PAGE) }
        rootView!!.findViewById<View>(R.id.ivMessageSearch).setOnClickListener { ChatSearchActivity.launch(mActivity) }
    }

    override fun initData() {
        if (unreadListener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadBanners()
        viewModel.loadSeenMeNum()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(counter: SessionCounter) {
        unreadListener?.onUnreadCountChanged(counter.count)
    }

    private fun loadBanners() {
        if (bannerShown || bannerListener == null) return
        FriendsRepository.getInstance().fetchChatInfo()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<BannerListModel>() {
                override fun onNext(model: BannerListModel) {
                    val banners = model.banners
                    if (banners.isNullOrEmpty() || !isAdded) return
                    bannerShown = true
                    bannerListener.showBanner(R.id.flMessageBanner, childFragmentManager, banners)
                }
            })
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        private const val SEEN_ME_PAGE = 2
    }
}
