/*
 * Runs a keyword search for families and shows the paged results in a list. While the user types,
 * updateClearState replaces the list with a single hint row holding the trimmed query. Pressing
 * the keyboard action or tapping that row calls performSearch, which asks
 * FamilyRepository.searchFamily for one page and either replaces the list (refresh) or appends to
 * it (load more). The pager counter and the items list are shared by the text watcher, the search
 * callbacks and onApplyError, and subscriptions are disposed at ON_DESTROY. Because items and
 * adapter are lateinit, initMembers and initWidgets must run before any listener calls into them.
 */
package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.gj.basemodule.utils.DeviceUtils
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.widgets.item.FamilySearchHintViewBinder
import com.zenlemex.chatapp.widgets.item.FamilySquareItemBinder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class FamilySearchActivity : FamilyBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilySearchActivity::class.java))
        }
    }

    /**
     * Zero-based page index passed to searchFamily: it is reset to 0 on refresh and incremented
     * after each successful page, so after a refresh returns, the next load-more requests page 1.
     */
    private var pager = 0
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Holds either one String hint row or FamilyCreateResponse rows; search results replace this
     * reference with a new list instead of mutating it.
     */
    private lateinit var items: Items

    /**
     * On non-empty input the whole list becomes the query string alone, so each keystroke drops
     * any earlier results. On empty input only the clear button and loading state change, and the
     * items stay as they were.
     */
    private fun updateClearState() {
        val s = inputText
        if (s.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_CONTENT)
            items.clear()
            items.add(s)
            refreshAdapter()
        } else {
            findViewById<ImageView>(R.id.ivClear).visibility = View.INVISIBLE
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_NONE)
        }
    }

    /**
     * Trimmed, so input made only of whitespace counts as empty everywhere it is read.
     */
    private val inputText: String
        get() = findViewById<EditText>(R.id.etInput).text.toString().trim()

    private fun performSearch(isRefresh: Boolean, isShowLoading: Boolean) {
        val searchStr: String = if (!TextUtils.isEmpty(inputText)) {
            inputText
        } else {
            ""
        }
        // The refresh or load-more spinner is still finished here so the SmartRefreshLayout does
        // not stay stuck after an empty query.
        if (TextUtils.isEmpty(searchStr)) {
            AppUtils.showToastRes(com.app.bfsapp.R.string.family_search_empty_toast)
            if (isRefresh) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            return
        }
        DeviceUtils.hideSoftInput(mActivity)
        if (isShowLoading) {
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_LOADING)
        }
        if (isRefresh) {
            pager = 0
        }
        FamilyRepository.getInstance().searchFamily(searchStr, pager)
                .doOnError {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    if (isShowLoading) {
                        findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_EMPTY)
                    }
                }.`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ResponseObserver<List<FamilyCreateResponse>>() {
                    override fun onNext(familyCreateResponses: List<FamilyCreateResponse>) {
                        // Advanced before the list is built; for example, a refresh that returns
                        // 20 families leaves pager at 1.
                        pager++
                        val temp: Items = if (isRefresh) {
                            Items()
                        } else {
                            Items(items)
                        }
                        temp.addAll(familyCreateResponses)
                        items = temp
                        refreshAdapter()
                        if (isRefresh) {
                            // The empty state is checked only on refresh; a load-more page with no
                            // results just leaves the list unchanged.
                            if (items.size == 0) {
                                findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_EMPTY)
                                (findViewById<View>(R.id.tvEmpty) as TextView).text =
                                        AppUtils.getFormattedString(com.app.bfsapp.R.string.search_empty_family_hint)
                            } else {
                                findViewById<SuperLoadingLayout>(R.id.loadingLayout).setStatus(SuperLoadingLayout.STATE_CONTENT)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                })
    }

    /**
     * Hands the current items reference to the adapter and redraws every row, because items may
     * have been swapped for a new list.
     */
    private fun refreshAdapter() {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Skips String hint rows, marks only the first family whose fid matches as full and redraws;
     * if no row matches, nothing changes.
     */
    override fun onApplyError(fid: String) {
        // Mark the matching family as full and redraw the list
        for (i in adapter.getItems().indices) {
            val response = adapter.getItems()[i] as? FamilyCreateResponse ?: continue
            if (response.fid == fid) {
                response.isFull = true
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    override fun getLayoutRes(): Int {
        return com.app.bfsapp.R.layout.activity_family_search
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun setEventsListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshLayout -> performSearch(true, false) }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { refreshLayout -> performSearch(false, false) }
        // Clearing the text fires afterTextChanged, which takes the empty branch of
        // updateClearState.
        findViewById<ImageView>(R.id.ivClear).setOnClickListener { findViewById<EditText>(R.id.etInput).setText("") }
        // Every editor action runs a refresh search with the full-screen loader, and returning
        // true consumes the action.
        findViewById<EditText>(R.id.etInput).setOnEditorActionListener { v, actionId, event ->
            performSearch(true, true)
            true
        }
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearState()
            }
        })
    }

    override fun initMembers() {
        items = Items()
    }

    override fun initWidgets() {
        adapter = MultiTypeAdapter()
        adapter.register(FamilyCreateResponse::class.java,
                FamilySquareItemBinder(onApplyClick = { familyCreateResponse: FamilyCreateResponse ->
                    if (AppUtils.isFastDoubleClick()) {
                        return@FamilySquareItemBinder
                    }
                    checkFamilyApply(familyCreateResponse)
                }, onItemClick = { familyCreateResponse: FamilyCreateResponse ->
                    if (AppUtils.isFastDoubleClick()) {
                        return@FamilySquareItemBinder
                    }
                    FamilyDetailActivity.startForResult(mActivity, familyCreateResponse.fid, 100)
                })
        )
        // String items are the query hint row, and tapping it starts a refresh search with the
        // full-screen loader.
        adapter.register(String::class.java,
                FamilySearchHintViewBinder {
                    performSearch(true, true)
                }
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }
}
