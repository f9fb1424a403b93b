package com.zenlemex.chatapp.dynamic.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseFragment
import com.gj.rong.bean.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zenlemex.chatapp.activity.DynamicImageBrowserActivity
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity
import com.zenlemex.chatapp.dynamic.activity.DynamicVideoPlayActivity
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicListBinder
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicTabAdapter
import com.zenlemex.chatapp.event.DynamicEvent
import com.zenlemex.chatapp.friends.PickupHandler
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.pickup.DynamicContract
import com.zenlemex.chatapp.pickup.DynamicItemListener
import com.zenlemex.chatapp.video.MomentPresenterBase
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

/**
 * 动态 tab 的一页(MFConfig.momentTabs 的一项，id 即 /mf/moment/list 的 tab)：DynamicListBinder 的分页列表，
 * 屏幕上第一条视频动态静音自动播放；列表项的操作同用户动态页(DynamicActivity)。
 */
class DynamicListFragment : BaseFragment(), DynamicContract.DynamicListView, DynamicItemListener {

    private var tabId = 0
    private var page = 0
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var binder: DynamicListBinder
    private lateinit var presenter: DynamicContract.DynamicActionView
    private val adapter = MultiTypeAdapter()
    private val items = Items()

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_list

    override fun readArguments(arguments: Bundle) {
        tabId = arguments.getInt(DynamicTabAdapter.ID_KEY)
    }

    override fun initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        presenter = MomentPresenterBase(this)
        binder = DynamicListBinder(mActivity, this, tabId)
        adapter.register(DynamicBean::class.java, binder)
        adapter.items = items
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun initListeners() {
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener {
            page = 0
            presenter.onCommentCountChanged(tabId, page)
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            presenter.onCommentCountChanged(tabId, page)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updatePlayIndex()
            }
        })
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    /** 播放屏幕上第一条视频动态 */
    private fun updatePlayIndex() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var index = -1
        for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            if (i >= 0 && i < items.size && (items[i] as DynamicBean).hasVideo()) {
                index = i
                break
            }
        }
        if (index != binder.getCurrentPlayIndex()) {
            binder.setCurrentPlayIndex(index)
            binder.refreshCurrentItem()
        }
    }

    override fun onTabSelected() = binder.updateVisibility(true, true)

    override fun onTabUnselect() = binder.updateVisibility(false, false)

    override fun onTabReselect() {
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        binder.onResume()
    }

    override fun onPause() {
        super.onPause()
        binder.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        binder.release()
        super.onDestroy()
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun onDataReceived(presenter: DynamicContract.DynamicActionView?) {}

    override fun onUserLoaded(userBean: OtherUserBean?) {}

    override fun onBannersLoaded(banners: ArrayList<Banner>?) {}

    override fun onDynamicsLoaded(page: Int, success: Boolean, data: MutableList<DynamicBean>?, msg: String?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (!success) {
            if (page > 0) this.page--
            return
        }
        if (page == 0) {
            items.clear()
            binder.setCurrentPlayIndex(-1)
        }
        if (!data.isNullOrEmpty()) items.addAll(data)
        adapter.notifyDataSetChanged()
        refreshLayout.setNoMoreData(data.isNullOrEmpty())
        rootView.findViewById<View>(R.id.rlEmptyContainer).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (page == 0) recyclerView.post { updatePlayIndex() }
    }

    override fun onDynamicUpdated(likeInfo: DynamicLikeInfo?) {
        val bean = items.firstOrNull { (it as DynamicBean).id == likeInfo?.momentId } as DynamicBean? ?: return
        val isLike = likeInfo!!.like == 1
        EventBus.getDefault().post(DynamicEvent(1).setDynamicId(bean.id)
                .setLikeInfo(bean.likeNum + if (isLike) 1 else -1, isLike))
    }

    override fun onFollowChanged(code: Long?, id: Long) {}

    override fun onDynamicRemoved(dynamicId: Long) {
        EventBus.getDefault().post(DynamicEvent(5).setDynamicId(dynamicId))
    }

    /** 各页面对动态的改动：1 点赞，2 评论数，3 打招呼，5 删除 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicEvent(event: DynamicEvent) {
        val index = items.indexOfFirst { (it as DynamicBean).id == event.dynamicId }
        if (index < 0) return
        val bean = items[index] as DynamicBean
        when (event.type) {
            1 -> {
                bean.isLike = event.isLike
                bean.likeNum = event.likeCount
            }
            2 -> bean.replyNum = event.commentCount
            3 -> bean.isManualGreet = true
            5 -> {
                items.removeAt(index)
                adapter.notifyDataSetChanged()
                rootView.findViewById<View>(R.id.rlEmptyContainer).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                return
            }
        }
        adapter.notifyItemChanged(index)
    }

    override fun onDynamicClicked(bean: DynamicBean?) {
        if (bean == null || AppUtils.isFastDoubleClick()) return
        DynamicDetailActivity.start(mActivity, bean, false, REQUEST_DETAIL, false)
    }

    override fun onDynamicLongClicked(bean: DynamicBean?) = DynamicDetailActivity.confirmDelete(mActivity, bean, presenter)

    override fun onImageClicked(bean: DynamicBean?, image: DynamicImageBean?) {
        val pics = bean?.pic ?: return
        DynamicImageBrowserActivity.start(mActivity, bean, pics.indexOf(image), false)
    }

    override fun onUserClicked(uid: String?, momentId: Long) {
        uid ?: return
        PickupHandler.pickUpDynamic(arrayOf(uid), momentId, mActivity.hashCode())
    }

    override fun onShareClicked(bean: DynamicBean?, view: View?) {
        bean ?: return
        binder.bindGlobalPlayManager(bean)
        DynamicVideoPlayActivity.startFromFragment(this, bean, false, REQUEST_DETAIL, view)
    }

    override fun onFollowClicked(uid: String?, follow: Boolean) {}

    override fun onLikeClicked(bean: DynamicBean?) {
        bean ?: return
        DynamicDetailActivity.start(mActivity, bean, true, REQUEST_DETAIL, true)
    }

    override fun onAvatarClicked(bean: DynamicBean?, likeView: ImageView?) {
        bean ?: return
        presenter.showReportDialog(mActivity, bean.id, bean.isLike)
    }

    override fun onTagClicked(uid: String?) {
        OtherInfoActivity.startWithUid(mActivity, uid)
    }

    companion object {
        private const val REQUEST_DETAIL = 10

        fun newInstance(id: Int, name: String): DynamicListFragment {
            val fragment = DynamicListFragment()
            fragment.arguments = Bundle().apply {
                putInt(DynamicTabAdapter.ID_KEY, id)
                putString("name", name)
            }
            return fragment
        }
    }
}
