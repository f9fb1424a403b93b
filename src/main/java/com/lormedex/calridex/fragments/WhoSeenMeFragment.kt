/*
 * Displays a paged list of users returned by UserApi.getWhoLikeMe for VIP users, and a default
 * panel with a like count and an open-VIP button for users whose vipLevel is 0. initData picks the
 * panel or builds the list adapter. initListener wires pull-to-refresh, load-more and two LiveData
 * streams from an activity-scoped MessageViewModel. loadData(Boolean) fetches one page and either
 * replaces or extends the item list. Reloads run only once the first load has happened, the tab is
 * selected and the seen-me count is positive. EventBus events rebuild the screen when VIP opens
 * and update the count text.
 */
package com.lormedex.calridex.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.user.api.UserApi
import com.lormedex.calridex.event.LikeCountEvent
import com.lormedex.calridex.event.EmptyMarkerFourteen as VipOpenedEvent
import com.lormedex.calridex.user.itembinder.WhoSeenMeItemBinder
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.lormedex.calridex.user.model.WhoLikeMeResponse
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.danmu.UrlLauncher
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.conversations.viewmodel.MessageViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_common_list.*
import image.loader.log.DebugLog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

class WhoSeenMeFragment : BaseKotlinFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    /**
     * Sets the placeholder image and text that cLEmpty shows when a load produces no items.
     */
    override fun initArguments(bundle: Bundle?) {
        ivEmpty.setImageResource(R.drawable.ic_empty_blacklist)
        tvEmpty.setText(R.string.nobody_seen_me)
    }



    /**
     * Created only in the VIP branch of initData; it stays null for non-VIP users, so the safe
     * calls in updateAdapter do nothing then.
     */
    private var adapter: MultiTypeAdapter? = null

    /**
     * Set once by the no-arg loadData; until then the LiveData observers never trigger a reload.
     */
    private var isLoaded = false

    /**
     * Holds all loaded pages; each response stores a new Items instance here.
     */
    private var items: Items? = null

    private var hasSeenMeNum = false

    private var hasSelected = false

    /**
     * One-based page index: reset to 1 on refresh and incremented before each load-more request.
     */
    private var pager = 1

    override fun initView() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Scoped to the activity, so the seen-me count and tab-selection LiveData are shared with
     * other fragments of that activity.
     */
    private val viewModel: MessageViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(MessageViewModel::class.java)
    }

    /**
     * Colors the formatted text around sStr with one color and sStr itself with another. For
     * example, with formatted text "AB5人CD" and sStr "5人", r3 is 2 and i2 is 4, giving spans
     * [0,2), [2,4) and [4,7).
     */
    private fun buildHighlightedText(msgResId: Int, sStr: String): SpannableStringBuilder {
        val s2 = AppUtils.getFormattedString(msgResId, sStr)
        val r3 = s2.indexOf(sStr, 0)
        val length = sStr.length
        val builder = SpannableStringBuilder(s2)
        val colorBg = AppUtils.getColor(R.color.a_bg_color_333333)
        builder.setSpan(ForegroundColorSpan(colorBg), 0, r3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span = ForegroundColorSpan(AppUtils.getColor(R.color.color_text_main))
        val i2 = length + r3
        builder.setSpan(span, r3, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(colorBg), i2, s2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    override fun initData() {
        // A vipLevel of 0 shows the default panel instead of the list; a zero lmNum hides the
        // count line.
        if (UserInfoConfig.getInstance().vipLevel == 0) {
            rlDefault.visibility = View.VISIBLE
            val lmNum = UserInfoConfig.getInstance().lmNum

            if (UserInfoConfig.getInstance().lmNum == 0) {
                tvNumDes.visibility = View.GONE
            } else {
                tvNumDes.visibility = View.VISIBLE
                tvNumDes.text = buildHighlightedText(R.string.like_u_total_num, (UserInfoConfig.getInstance().lmNum).toString() + "人")
            }
        } else {
            rlDefault.visibility = View.GONE
            adapter = MultiTypeAdapter()
            adapter!!.register(WhoLikeMeData::class.java, WhoSeenMeItemBinder())
            recycleView.layoutManager = LinearLayoutManager(context)
            recycleView.adapter = adapter
        }


    }

    override fun initListener() {
        super.initListener()
        tvOpenVip.setOnClickListener {
            // Ignores rapid repeat taps so the VIP page opens once.
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val fullWebMDomain = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER)
            // Passes webRequestCode so the web page result comes back to this fragment.
            UrlLauncher.openUrl(mActivity, fullWebMDomain, false, BaseFragment.webRequestCode)
        }

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                pager++
                loadData(false)
            }
        })


        try {
            // The anonymous owner forwards the fragment lifecycle, so LiveData stops delivering
            // when the fragment is destroyed.
            viewModel.getSeenMeNum().observe(object : LifecycleOwner {
                override fun getLifecycle(): Lifecycle {
                    return this@WhoSeenMeFragment.lifecycle
                }
            }, object : Observer<Int> {
                override fun onChanged(integer: Int) {
                    // All three flags must be true, so a count change reloads only on a selected
                    // tab after the first load.
                    hasSeenMeNum = integer > 0
                    if (hasSeenMeNum && isLoaded && hasSelected) {
                        loadData(true)
                    }
                }

            })
            viewModel.getSeenMeTabSelected().observe(object : LifecycleOwner {
                override fun getLifecycle(): Lifecycle {
                    return this@WhoSeenMeFragment.lifecycle
                }
            }, object : Observer<Boolean> {
                override fun onChanged(b1: Boolean) {
                    // Selecting the tab reloads page 1 only when there is a positive count and the
                    // first load is done.
                    hasSelected = b1
                    if (b1 && hasSeenMeNum && isLoaded) {
                        loadData(true)
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun loadData(isRefresh: Boolean) {

        if (isRefresh) {
            pager = 1
        }
        // On error or disposal, stops the spinner that matches the request type.
        val z2 = UserApi.getInstance().getWhoLikeMe(pager).doOnError(Consumer<Throwable> {
            finishRefreshing(isRefresh)
        }).doOnDispose(Action {
            finishRefreshing(isRefresh)
        })
        // The event is non-null, so the subscription is bound to ON_PAUSE and is disposed when the
        // fragment pauses, which also fires doOnDispose.
        val event: Lifecycle.Event? = Lifecycle.Event.ON_PAUSE
        val e1: ObservableSubscribeProxy<WhoLikeMeResponse>
        e1 = if (event == null) {
            z2.`as`(AutoDispose.autoDisposable<WhoLikeMeResponse>(AndroidLifecycleScopeProvider.from(this)))
        } else {
            z2.`as`(AutoDispose.autoDisposable<WhoLikeMeResponse>(AndroidLifecycleScopeProvider.from(this, event)))
        }

        e1.subscribe(object : ResponseObserver<WhoLikeMeResponse>() {
            override fun onNext(data: WhoLikeMeResponse) {
                if (isRefresh) {
                    // A zero delay closes the spinner right away.
                    refreshLayout.finishRefresh(0)
                } else {
                    refreshLayout.finishLoadMore(0)
                }

                // A refresh by a VIP user resets the shared count, which the count observer then
                // receives.
                if (isRefresh && UserInfoConfig.getInstance().vipLevel != 0) {
                    viewModel.resetSeenMeNum()
                }

                // A refresh starts from an empty list. A load-more copies the old items first, so
                // with 20 loaded and a 20-row page the new list has 40.
                val items: Items = if (isRefresh) {
                    Items()
                } else {
                    Items(this@WhoSeenMeFragment.items ?: Items())
                }
                items.addAll(data.list)
                this@WhoSeenMeFragment.items = items
                this@WhoSeenMeFragment.items?.let {
                    if (it.size > 0) {
                        updateAdapter(it)
                        cLEmpty.visibility = View.GONE
                        // Returns from onNext once the list is shown, skipping the empty-state
                        // branch.
                        return
                    } else {
                        cLEmpty.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    /**
     * Called from the error and dispose hooks; calls finishRefresh or finishLoadMore without the
     * zero delay that onNext passes.
     */
    private fun finishRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun updateAdapter(items: Items) {
        // Passes the whole list and redraws every row, because each response builds a new Items
        // instance.
        adapter?.setItems(items)

        adapter?.notifyDataSetChanged()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VipOpenedEvent?) {
        // After VIP opens, initData runs again. If vipLevel is now non-zero, it builds the
        // adapter, and the list then reloads from page 1.
        rlDefault.visibility = View.GONE

        initData()
        loadData(true)

    }

    /**
     * The no-arg base hook only triggers the first page-1 load; later calls just log.
     */
    override fun loadData() {
        DebugLog.e(TAG, "onVisibleToUser " + isLoaded)

        if (!isLoaded) {
            isLoaded = true
            loadData(true)
            DebugLog.e(TAG, "onVisibleToUser getListData")

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(s1: LikeCountEvent?) {
        // A positive count updates and shows the text; a count of zero or less leaves the view as
        // it is.
        var Num = s1?.count

        if (Num!! > 0) {
            tvNumDes.visibility = View.VISIBLE
            tvNumDes.text = buildHighlightedText(R.string.like_u_total_num, Num?.toString() + "人")

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
