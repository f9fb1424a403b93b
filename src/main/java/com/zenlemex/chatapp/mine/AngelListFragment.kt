/*
 * Shows a paged, pull-to-refresh list of AngelItem rows for one of two list types, chosen by the
 * "type" argument. Refresh resets the page to 0 and load-more increments it; both call loadAngels
 * on an activity-scoped AngelViewModel. Results come back through two LiveData streams, and only
 * the stream that matches type fills the adapter and toggles the empty view. The code needs
 * initListener to run before initArguments, because initArguments reads viewModel and type, which
 * are set there.
 */
package com.zenlemex.chatapp.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.zenlemex.chatapp.mine.ranking.AngelItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import me.drakeet.multitype.MultiTypeAdapter

class AngelListFragment : BaseKotlinFragment() {
    /**
     * 1 selects myExclusiveList, 2 (the default) selects exclusiveMeList. With any other value the
     * empty text is have_no_angel and neither observer fills the adapter.
     */
    private var type = 2
    private lateinit var viewModel: AngelViewModel
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Zero-based page index sent with every load request.
     */
    private var currentPage : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_angel_list
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)

        // Accessing viewModel before initListener has assigned it throws for an uninitialized
        // lateinit property.
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.emptyText)
                .setText(R.string.have_no_be_others_angel)
        } else {

            requireView().findViewById<TextView>(R.id.emptyText)
                .setText(R.string.have_no_angel)
        }
        currentPage = 0;
        // The first page's result arrives through the observers that initData registers.
        viewModel.loadAngels(type, currentPage)
    }

    override fun initListener() {
        super.initListener()
        arguments?.let {
            // getInt returns 0 when the bundle lacks "type", which matches neither list.
            type = it.getInt("type")
        }

        adapter = MultiTypeAdapter()
        adapter.register(AngelItem::class.java, AngelListBinder(context!!))

        // Scoped to the activity, so every AngelListFragment in that activity shares these
        // streams; that is why each observer checks type.
        viewModel = ViewModelProvider(requireActivity()).get(AngelViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    //观察意图
    override fun initData() {
        super.initData()
        // The spinners stop on every emission of either stream, even one meant for the other type.
        viewModel.myExclusiveList.observe(this, Observer { list ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (type == 1) {
                // Replaces the shown rows wholesale, so after a load-more earlier pages stay
                // visible only if the emitted list includes them.
                adapter.items = list
                adapter.notifyDataSetChanged()
                if (adapter.itemCount == 0) {
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
                }
            }
        })
        // Same handling as above, for type 2.
        viewModel.exclusiveMeList.observe(this, Observer { list ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (type == 2) {
                adapter.items = list
                adapter.notifyDataSetChanged()
                if (adapter.itemCount == 0) {
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    currentPage = 0
                    viewModel.loadAngels(type, currentPage)
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request, so the first load-more asks for page 1.
                    currentPage++
                    viewModel.loadAngels(type, currentPage)
                }
            })

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Stores type under "type" so that initListener reads it back once the fragment's view
         * exists.
         */
        fun newInstance(type: Int): AngelListFragment {
            return AngelListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }
}
