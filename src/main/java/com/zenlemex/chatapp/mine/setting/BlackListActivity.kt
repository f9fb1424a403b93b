/*
 * Shows a paged list of Person rows that the user can take off the black list. Pull-to-refresh,
 * load-more and the loading layout's start callback all call loadPage, which fetches pages from
 * UserEditRepository and keeps pager and items between calls. Each row's remove action calls
 * FriendsRepository.removeBlack and passes the result to RemoveObserver, which edits the adapter's
 * rows directly. Every request is disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.calridex.audiochat.onevone.models.Person
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.mine.UserEditRepository
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.UIUtils

class BlackListActivity : BaseMFragmentActivity() {

    /**
     * Index of the next page to request. A refresh resets it to 0, and only onNext advances it, so
     * a failed page is requested again on the next load-more; after two successful pages it is 2.
     */
    private var pager: Int = 0
    /**
     * Rows shown so far. It stays null until the first page succeeds, and it is never null once
     * pager is above 0, because onNext sets both.
     */
    private var items: Items? = null
    /**
     * Internal so that RemoveObserver can edit its rows; initWidgets assigns it.
     */
    internal lateinit var adapter: MultiTypeAdapter
    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.me_setting_black_list)
        adapter = MultiTypeAdapter()
        // The binder callback supplies the row's uid and position. The removal request is disposed
        // when the activity reaches ON_DESTROY, and RemoveObserver updates the list when the
        // removal succeeds.
        adapter.register(Person::class.java, BlackListViewBinder(this) { uid, pos ->
            FriendsRepository.getInstance().removeBlack(uid).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@BlackListActivity, Lifecycle.Event.ON_DESTROY))).subscribe(RemoveObserver(this@BlackListActivity, uid, pos))
        })
        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        val smartRefreshLayout: SmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh and load-more both go through loadPage and differ only in whether the
        // list restarts from page 0.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            public override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(true)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            public override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(false)
            }
        })
    }

    // Loading layout states used here: 1 empty, 2 failed, 3 content
    private fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            pager = 0
        }
        // Runs before the observer handles the error. The error screen appears only while nothing
        // is listed, so a failed load-more keeps the current rows, and the indicator that this
        // call started is finished.
        UserEditRepository.getInstance().getPersonList(pager).doOnError(object : Consumer<Throwable> {
            public override fun accept(throwable: Throwable) {
                if (items == null || items!!.isEmpty()) {
                    findViewById<SuperLoadingLayout>(R.id.super_loading_layout).setStatus(SuperLoadingLayout.STATE_ERROR)
                }
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
        }).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@BlackListActivity, Lifecycle.Event.ON_DESTROY))).subscribe(object : ResponseObserver<List<Person>>() {
            public override fun onNext(tResponse: List<Person>) {
                // A refresh or a first page starts a new list; otherwise the loaded rows are
                // copied and the new page is appended, so 20 rows plus a 20-row page gives 40.
                val pageItems: Items = if (isRefresh || pager == 0) Items() else Items(
                    items!!)
                pageItems.addAll(tResponse)
                pager += 1
                items = pageItems
                updateAdapter(pageItems)
                if (isRefresh) {
                    // Only a refresh sets the content or empty status; load-more leaves the status
                    // unchanged.
                    findViewById<SuperLoadingLayout>(R.id.super_loading_layout).setStatus(if (items!!.size != 0) SuperLoadingLayout.STATE_CONTENT else SuperLoadingLayout.STATE_EMPTY)
                    if (items!!.size == 0) {
                        val emptyView = findViewById<SuperLoadingLayout>(R.id.super_loading_layout).emptyView
                        val emptyTextView = emptyView.findViewById<TextView>(R.id.tvEmpty)
                        emptyTextView.text = UIUtils.getString(R.string.me_black_list_no_data)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0)
                }
            }
        })
    }

    private fun updateAdapter(items: Items) {
        // Replaces the whole list and redraws every row.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_black_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loading layout's start callback runs the first load as a refresh, which sets the
        // content or empty state.
        findViewById<SuperLoadingLayout>(R.id.super_loading_layout).startLoadData(object : SuperLoadingLayout.OnStartLoadDataListener {
            public override fun onStartLoadData() {
                loadPage(true)
            }
        })
    }

    companion object {
        /**
         * JvmStatic lets Java code call BlackListActivity.start(context) directly.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BlackListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
