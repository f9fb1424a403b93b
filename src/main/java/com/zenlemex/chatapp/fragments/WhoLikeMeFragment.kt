/*
 * Shows a paged list of users who liked the current user, fetched from UserRepository and
 * displayed with date labels and greet state in a MultiTypeAdapter. Loading starts in
 * initArguments and continues through the refresh layout's load-more callback. Each response is
 * added to items, and the whole list is handed to refreshItems. Non-VIP users (vipLevel 0) see the
 * rlDefault panel with a highlighted like count, and an EmptyMarkerFourteen event hides it and
 * reloads. Greet events from RxGreet go through PickupHandler into pickupViewImp, which flags
 * matching rows as greeted.
 */
package com.zenlemex.chatapp.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.event.EmptyMarkerFourteen
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.lormedex.calridex.user.model.WhoLikeMeResponse
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.EmptyObserver
import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.GreetSubjectHolder as RxGreet
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.friends.PickupHandler
import com.zenlemex.chatapp.friends.PickupPresenter
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.widgets.item.WhoLikeMeItemViewBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.album.R
import image.loader.log.DebugLog
import kotlinx.android.synthetic.main.fragment_who_like_me.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

class WhoLikeMeFragment : BaseKotlinFragment(), OnLoadMoreListener {

    private var isSuccess = false

    private lateinit var adapter: MultiTypeAdapter
    /**
     * List accumulated over every page loaded so far; it is replaced by a new list on each
     * response.
     */
    private var items: Items? = null
    private var pickupViewImp: PickupPresenter<Any>? = null

    /**
     * 1-based page number sent to getWhoLikeMe and incremented by onLoadMore.
     */
    private var page = 1
    private val mDataSet = HashSet<String>()

    companion object {
        /**
         * 创建新页面
         */
        fun newInstance(): WhoLikeMeFragment {
            return WhoLikeMeFragment()
        }
    }

    /**
     * Formats msgResId with sStr, then colors sStr with color_main and the text before and after
     * it with a_bg_color_333333. Example: if allStr has 12 characters and sStr "5人" starts at
     * index 3, the three spans cover 0–3, 3–5 and 5–12.
     */
    private fun buildHighlightedText(msgResId: Int, sStr: String): SpannableStringBuilder {
        val allStr = AppUtils.getFormattedString(msgResId, sStr)
        val highlightStartIndex = allStr.indexOf(sStr)
        val highlightEndIndex = highlightStartIndex + sStr.length
        val span = SpannableStringBuilder(allStr)
        span.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), 0, highlightStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(AppUtils.getColor(com.lormedex.calridex.R.color.color_main)), highlightStartIndex, highlightEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), highlightEndIndex, allStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private fun loadWhoLikeMe() {
        // Closes any pending load-more or refresh indicator before the request; the subscription
        // is disposed at ON_DESTROY.
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        UserRepository.getInstance()
                .getWhoLikeMe(page)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ResponseObserver<WhoLikeMeResponse>() {
                    override fun onNext(data: WhoLikeMeResponse) {
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.finishRefresh()

                        // Page 1 or a missing list starts fresh; later pages copy the earlier
                        // entries into a new list so the new page is appended after them.
                        items = if (page == 1 || items == null) { Items() } else { Items(items!!) }
                        items!!.addAll(data.list)

                        // With no entries at all, tvEmpty is shown in place of the list and tvTips
                        // is hidden.
                        if (items != null && items!!.size > 0) {

                            refreshItems(items!!)
                            tvEmpty.visibility = View.GONE
                            tvTips.visibility = View.VISIBLE
                        } else {
                            tvEmpty.visibility = View.VISIBLE
                            tvTips.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Linear scan that returns the position of the first entry whose date equals value, or -1 if
     * none matches.
     */
    private fun indexOfDate(list: List<WhoLikeMeData>, value: String): Int {
        list.let { for (i in 0 until it.size) if (it[i].date == value) return i }
        return -1
    }

    /**
     * Sets isShowLabel on the first entry of each date, so each date group shows one label, then
     * gives the list to the adapter. Example: dates A, A, B mark positions 0 and 2. Every element
     * must be a WhoLikeMeData, and initListener must already have created the adapter.
     */
    fun refreshItems(items: Items) {
        for (userData in items) {
            val date = (userData as WhoLikeMeData).date

            val index = indexOfDate(items as List<WhoLikeMeData>, date)
            if (index >= 0) {
                items[index].isShowLabel = true
            }
        }

        // The whole list is rebound, so every row redraws after each page.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshlayout: RefreshLayout?) {
        // The page advances before the request, so the response is appended after the earlier
        // entries.
        page += 1
        loadWhoLikeMe()
    }

    override fun initArguments(bundle: Bundle?) {
        loadWhoLikeMe()
    }

    override fun initView() {
        // Presenter handed to PickupHandler; on success it updates rows in place rather than
        // reloading.
        pickupViewImp = object : PickupPresenter<Any>(mActivity as BaseMFragmentActivity) {
            override fun onPickupSuccess(ids: Array<String>, message: MutableList<PickupResult.MessageBean>, timestamp: Long) {
                super.onPickupSuccess(ids, message, timestamp)

                adapter.items.forEachIndexed { index, item ->
                    val data = item as? WhoLikeMeData
                    // Only rows whose uid is among the picked-up ids and that are not yet greeted
                    // are set to 1, and each is redrawn on its own.
                    if (ids.contains(data?.uid) && (data?.isManualGreet != 1)) {
                        data?.isManualGreet = 1
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Pull-to-refresh is disabled, so more entries come only through load-more.
        refreshLayout.setEnableRefresh(false)
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // For vipLevel 0, tvNumDes shows lmNum followed by "人" through buildHighlightedText, or
        // stays hidden when lmNum is 0.
        if (UserInfoConfig.getInstance().vipLevel == 0) {
            rlDefault.visibility = View.VISIBLE
            tvTips.visibility = View.GONE

            if (UserInfoConfig.getInstance().lmNum == 0) {
                tvNumDes.visibility = View.GONE
            } else {
                tvNumDes.visibility = View.VISIBLE
                tvNumDes.text = buildHighlightedText(R.string.like_u_total_num, UserInfoConfig.getInstance().lmNum.toString() + "人")
            }
        } else {
            rlDefault.visibility = View.GONE
        }

        recyclerView.layoutManager = LinearLayoutManager(context)

        // Each WhoLikeMeData row is drawn by WhoLikeMeItemViewBinder with an empty click callback.
        adapter = MultiTypeAdapter()
        adapter.register(WhoLikeMeData::class.java, WhoLikeMeItemViewBinder(activity!!, { }))
        recyclerView.adapter = adapter

        RxGreet.getInstance()
                .observe()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : EmptyObserver<GreetObserverModel>() {
                    override fun onNext(t: GreetObserverModel) {
                        DebugLog.e("mmmm", "RxGreet onNext")
                        // Forwards the event with pickupViewImp, which initView must have set, and
                        // with the host activity's hash code, or 0 when there is no host activity.
                        PickupHandler.dispatchPickupResult(mActivity, t, pickupViewImp!!, null, activity?.hashCode() ?: 0)
                    }
                })
    }

    override fun initData() {
        refreshLayout.setOnLoadMoreListener(this)

        tvOpenVip.setOnClickListener {
            // Opens the VIP center page, using webRequestCode as the request code.
            val url = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER)
            UrlActivity.start(
                    mActivity,
                    url,
                    false,
                    webRequestCode)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            webRequestCode -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: EmptyMarkerFourteen?) {
        rlDefault.visibility = View.GONE
        loadWhoLikeMe()
    }

    override fun getLayoutId(): Int {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.fragment_who_like_me
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
