package com.zenlemex.chatapp.mine.others

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 「我的」页打开的列表页（粉丝、关注、亲密榜、礼物、通话记录……）共用的骨架：
 * 标题栏、下拉刷新、上拉加载下一页（页码从 1 开始）、空列表提示
 */
abstract class PagedListActivity : BaseMFragmentActivity() {

    protected val adapter = MultiTypeAdapter()
    private val items = Items()
    private var page = FIRST_PAGE

    /** 标题 */
    protected abstract fun getPageTitle(): String

    /** 为列表的数据类型注册 ItemViewBinder */
    protected abstract fun registerBinders(adapter: MultiTypeAdapter)

    /** 读取某一页 */
    protected abstract fun loadPage(page: Int): Observable<out List<Any>>

    /** 是否分页（不分页时只有第一页） */
    protected open fun isPaged(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.activity_paged_list

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = getPageTitle()
        registerBinders(adapter)
        adapter.items = items
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableLoadMore(isPaged())
        refreshLayout.setOnRefreshListener { load(true) }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        load(true)
    }

    private fun load(refresh: Boolean) {
        val target = if (refresh) FIRST_PAGE else page
        loadPage(target).map { it.toList() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<List<Any>>() {
                override fun onNext(list: List<Any>) {
                    if (refresh) {
                        items.clear()
                    }
                    items.addAll(list)
                    page = target + 1
                    adapter.notifyDataSetChanged()
                    finishLoading(refresh, list.isEmpty())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishLoading(refresh, false)
                }
            })
    }

    private fun finishLoading(refresh: Boolean, noMore: Boolean) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (refresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(noMore)
        findViewById<View>(R.id.tvListEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
