/*
 * Implements a search screen that looks up locally stored IM user records as the user types or
 * presses the keyboard action, and lists the matches in a RecyclerView. Each text change runs
 * updateSearchState, which sets the clear button and loading layout and, when autoSearch is on,
 * calls search. search checks the input and passes it to performSearch, which queries the database
 * on an IO thread and hands filtered results to showResults on the main thread. The items list is
 * created in initMembers and bound to the adapter in initViews, so initMembers has to run first or
 * the lateinit access throws. Subclasses can override the hint, the binders, the search itself and
 * the refresh or load-more hooks.
 */
package com.gj.rong.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.gj.basemodule.utils.DeviceUtils
import com.gj.basemodule.utils.Utils
import com.gj.rong.R
import com.gj.rong.conversations.provider.OfficialConversationProvider
import com.gj.rong.conversations.provider.SystemConversationProvider
import com.gj.rong.widget.BaseLinearLayoutManager
import com.gj.rong.widget.item.ChatSearchItemBinder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.keyboard.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

open class ChatSearchActivity : BaseMFragmentActivity() {

    /**
     * When true, every non-empty text change calls search(true), which skips the double-click
     * guard and leaves the keyboard open.
     */
    open var autoSearch: Boolean = true
    /**
     * One list instance shared with the adapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing current data.
     */
    private lateinit var items: Items
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Returns hint string resource id.
     */
    open fun getHintResId(): Int {
        return R.string.chatting_search_hint
    }

    /**
     * Returns current input users typed, trimmed and lower-cased.
     */
    protected val inputText: String
        get() = (findViewById<EditText>(R.id.etInput).text.toString()
            .trim()).toLowerCase()

    /**
     * Start a new search with the input text.
     */
    private fun search(isAutoSearch : Boolean = false): Boolean {
        //双击
        if (!isAutoSearch && Utils.isFastDoubleClick()) {
            // A fast second tap is treated as handled, so the editor-action listener still clears
            // focus even though no search ran.
            return true
        }
        var input = inputText
        if (TextUtils.isEmpty(input)) {
            input = ""
        }
        // Input such as "   " trims to empty, which shows a toast and returns false so the editor
        // keeps focus.
        if (TextUtils.isEmpty(input)) {
            AppUtils.showToastRes(R.string.chatting_empty_input)
            return false
        }
        // Only manual searches hide the keyboard, so typing with autoSearch on never dismisses it.
        if(!isAutoSearch){
            DeviceUtils.hideSoftInput(mActivity)
        }
        // Loading stays shown until showResults or showEmptyMessage replaces it from the async
        // callback.
        findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_LOADING)
        performSearch(input)
        return true
    }

    /**
     * When input changed , update search state
     */
    private fun updateSearchState() {
        // Because inputText is trimmed, whitespace-only text takes the empty branch and clears the
        // list.
        if (inputText.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
            // Content state is set first, and search(true) immediately switches it to loading when
            // autoSearch is on.
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_CONTENT)
            //启动搜索
            if(autoSearch){
                search(true)
            }
        } else {
            findViewById<ImageView>(R.id.ivClear).visibility = View.INVISIBLE
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_NONE)
            // A search still in flight when the text is emptied is later dropped by the
            // stale-input check in performSearch, since its input no longer equals the empty text.
            items.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Override this function to register type along with item Binders.
     *
     * @param adapter the adapter
     */
    open fun registerBinders(adapter: MultiTypeAdapter) {
        // Tapping a result row opens a conversation with that IMUserInfo through
        // RongConversationActivity.launchWithUser.
        adapter.register(
            IMUserInfo::class.java,
            ChatSearchItemBinder { info ->
                RongConversationActivity.launchWithUser(
                    mActivity,
                    info,
                    false,
                    false
                )
            })
    }

    /**
     * Show an empty tip message on search view.
     *
     * @param stringId message string resource id.
     */
    protected fun showEmptyMessage(@StringRes stringId: Int) {
        // Only the state and tip text change here; the previous items are left in the list.
        findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_EMPTY)
        findViewById<TextView>(R.id.tvEmpty).text = AppUtils.getFormattedString(stringId)
    }

    /**
     * Show results on search view. If list is empty, show a tip message as well.
     *
     * @param list the result data list
     * @param stringId the empty tip message, used when the list is empty.
     */
    protected fun showResults(list: List<Any>, @StringRes stringId: Int) {
        // An empty result shows the tip, and the list is still cleared below, so no old rows
        // remain.
        if (list.isEmpty()) {
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_EMPTY)
            findViewById<TextView>(R.id.tvEmpty).text = AppUtils.getFormattedString(stringId)
        } else {
            findViewById<SuperLoadingLayout>(R.id.loadingLayout).setState(SuperLoadingLayout.STATE_CONTENT)
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // Whichever pull gesture is active is finished, refresh taking precedence over
            // load-more.
            if (refreshLayout.isRefreshing()) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else if (refreshLayout.isLoading()) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        // Refilled in place because the adapter holds this same list instance.
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int {
        return R.layout.rong_activity_chat_search
    }

    override fun setEventsListeners() {
        // back
        findViewById<TextView>(R.id.backView).setOnClickListener {
            // The keyboard is hidden before finish so it does not stay up over the previous
            // screen.
            DeviceUtils.hideSoftInput(
                mActivity
            )
            finish()
        }

        // reset
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Setting empty text fires afterTextChanged, which runs updateSearchState and clears
            // the results.
            findViewById<EditText>(R.id.etInput).setText("")
            findViewById<EditText>(R.id.etInput).requestFocus()
        }

        // search
        findViewById<EditText>(R.id.etInput).setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            if (search()) {
                findViewById<EditText>(R.id.etInput).clearFocus()
            }
            // The editor action is always consumed, whether or not the search was accepted.
            true
        }

        // on input text changed, update the search state.
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs for programmatic edits as well, such as the clear button's setText.
                updateSearchState()
            }
        })
    }

    override fun initMembers() {
        items = Items()
    }

    override fun initViews() {
        findViewById<EditText>(R.id.etInput).setHint(getHintResId())
        adapter = MultiTypeAdapter()
        // Links the adapter to the shared items list, so later clear and addAll calls show after
        // notifyDataSetChanged.
        adapter.items = items
        registerBinders(adapter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            BaseLinearLayoutManager(this)
        // Both gestures stay off unless a subclass overrides the flags, and the listeners only
        // forward to onRefresh and onLoadMore, which do nothing here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(isRefreshEnabled)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(isLoadMoreEnabled)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { onRefresh() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener { onLoadMore() }
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * A nested, non-inner class, so it keeps only the query string and no reference to the
     * activity while the query runs.
     */
    private class SearchCallable internal constructor(private val input: String) : Callable<MutableList<IMUserInfo>> {
        override fun call(): MutableList<IMUserInfo> {
            return AppDatabase.getAppDataBase().voiceDao.searchByContent(input)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}
    open val isRefreshEnabled: Boolean
        get() = false
    open val isLoadMoreEnabled: Boolean
        get() = false

    open fun onRefresh() {}
    open fun onLoadMore() {}

    /**
     * Perform search
     *
     * @param input input string
     */
    open fun performSearch(input: String) {
        // The query runs on the IO scheduler and results come back on the main thread; the
        // subscription is disposed at ON_DESTROY, so no view is touched after the screen is
        // destroyed.
        Single.fromCallable(SearchCallable(input))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                { list: MutableList<IMUserInfo> ->
                    // ignore results of an outdated input
                    if (input != inputText) {
                        return@subscribe
                    }
                    // Matches are first collected and then removed, so the list is not changed
                    // while it is being iterated.
                    val filterList = ArrayList<IMUserInfo>()
                    for(info in list){
                        if (info.uid == OfficialConversationProvider.targetId ||
                        info.uid == SystemConversationProvider.targetId){
                            filterList.add(info)
                        }
                    }
                    for(info in filterList){
                        list.remove(info)
                    }
                    // Each remaining result is stamped with the query that produced it.
                    for (voice in list) {
                        voice.searchKey = input
                    }

                    showResults(
                        list,
                        R.string.chatting_search_result_empty
                    )
                }, { _: Throwable? ->
                    showEmptyMessage(R.string.chatting_search_result_empty)
                })

    }

    override fun onResume() {
        super.onResume()
        // show the keyboard shortly after the page is visible
        Observable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                ))
            .subscribe {
                KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.etInput))
            }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Always starts this base class, so subclasses need their own launcher.
            context.startActivity(Intent(context, ChatSearchActivity::class.java))
        }
    }
}
