/*
 * Hosts a ConversationListFragment in the layout's container, opened through the static start
 * helper, and keeps a lazily created map from view ids to looked-up views.
 */
package com.gj.rong.conversations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import java.util.HashMap

class TestConversationListActivity : BaseMFragmentActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TestConversationListActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews() {

    }

    override fun initWidgets() {
        val id = R.id.conversationListContainer
        // Reuse the fragment already attached to the container, if any
        FragmentUtils.addFragment(supportFragmentManager, supportFragmentManager.findFragmentById(id) as? ConversationListFragment ?: ConversationListFragment(), id)
    }

    override fun getLayoutRes(): Int = R.layout.test_conversation_list_layout

    // 缓存View
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Empties the cache so later getViewById calls look views up again; does nothing if no lookup
     * has made the map yet.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Calls findViewById at most once per found id; a null result is stored but looked up again on
     * the next call, since the null check cannot tell it from a miss.
     */
    fun getViewById(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
