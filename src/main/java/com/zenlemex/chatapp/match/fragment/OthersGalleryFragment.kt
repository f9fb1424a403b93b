/*
 * Shows another user's album as a paged four-column grid of AlbumBean items. Pages come from
 * MatchRepository.getAlbums, started by pull-to-refresh, load-more, or the loading layout's retry
 * button. The page counter and the accumulated items list are shared across those calls: a refresh
 * restarts at page 1 and replaces the list, while load-more appends to it. Tapping a cell opens
 * ImageBrowserActivity with the URLs of every item shown.
 */
package com.zenlemex.chatapp.match.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.friends.model.AlbumBean
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserBaseFragment
import com.zenlemex.chatapp.match.video.MatchRepository
import com.zenlemex.chatapp.match.widget.GalleryItemBinder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class OthersGalleryFragment : OtherUserBaseFragment() {
    /**
     * Number of the next page to request; it goes up by one after each successful response and
     * goes back to 1 on refresh.
     */
    private  var page: Int = 1
    private var galleryUid: String? = null
    /**
     * All items loaded so far across pages; it stays null until the first successful response.
     */
    private var items: Items? = null
    private lateinit var adapter: MultiTypeAdapter

    companion object {
        private const val galleryUidKey = "gallery_uid"
        /**
         * Stores the uid under galleryUidKey, where readArguments reads it back into galleryUid.
         */
        fun newInstance(uid: String): OthersGalleryFragment {
            val fragment = OthersGalleryFragment()
            val args = Bundle()
            args.putString(galleryUidKey, uid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun readArguments(bundle: Bundle) {
        galleryUid = bundle.getString(galleryUidKey)
    }

    override fun getLayoutId() = com.host.bfsapp.R.layout.other_gallery_fragment

    override fun initMembers() {

    }

    override fun initListeners() {

    }

    override fun loadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MultiTypeAdapter()
        // The binder's click callback passes the tapped adapter position on to openImageBrowser.
        adapter.register(AlbumBean::class.java, GalleryItemBinder(mActivity) { position ->
            openImageBrowser(position)
        })
        //图库列表
        val gridLayoutManager =
            GridLayoutManager(mActivity, 4)
        //图库列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = gridLayoutManager
            // Span count 4 matches the GridLayoutManager, and the spacing is 3dp converted to
            // pixels.
            val avatarBgDecoration = GridItemDecoration(
                4,
                AppUtils.dpToPx(3), true
            )
            addItemDecoration(avatarBgDecoration)
        }.apply {
            // The qualified reference is needed because inside apply on the RecyclerView, a bare
            // adapter would resolve to the RecyclerView's own adapter property.
            adapter = this@OthersGalleryFragment.adapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setEnableLoadMore(true)
        }
            .apply {
                this.setOnRefreshListener(object :OnRefreshListener{
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        loadAlbums(true)
                    }
                })
            }.apply {
                this.setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadAlbums(false)
                    }
                })
            }
        // Retrying from the error state reloads as a refresh, starting again from page 1.
        requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
            .setOnRetryListener {
                loadAlbums(true)
            }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Replaces the adapter's whole list and redraws every row, rather than notifying only the
     * inserted range.
     */
    fun updateAdapter(items: Items) {
        this.adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }
    private fun loadAlbums(isRefresh: Boolean) {
        if (isRefresh) page = 1
        MatchRepository.getInstance().getAlbums(galleryUid, page)
            .doOnError(
                Consumer {
                    // The error page appears only when nothing is on screen yet, meaning items is
                    // null or empty. If earlier pages are showing, they stay visible and only the
                    // active spinner is stopped.
                    if (null != items) {
                        if (items!!.isEmpty()) {
                            requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
                                .showState(SuperLoadingLayout.STATE_ERROR)
                        }
                    } else {
                        requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
                            .showState(SuperLoadingLayout.STATE_ERROR)
                    }
                    if (isRefresh) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                }
            )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<List<AlbumBean?>>() {
                override fun onNext(strings: List<AlbumBean?>) {
                    // A fresh list is built on each response and then assigned to items, instead
                    // of mutating the list the adapter already holds.
                    val itemsTmp = Items()
                    //刷新逻辑需要重新给 items 赋值
                    if (isRefresh || 1 == page) {
                        itemsTmp.addAll(strings)
                    } else {
                        itemsTmp.addAll(items!!)
                        itemsTmp.addAll(strings)
                    }
                    // For example, a refresh fetches page 1 and leaves page at 2; the next
                    // load-more then requests page 2 and appends its results.
                    page += 1
                    items = itemsTmp
                    updateAdapter(itemsTmp)
                    // Only a refresh switches the loading layout, showing content when items exist
                    // and the empty state when there are none.
                    if (isRefresh) {
                        requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
                            .showState(if (items!!.size != 0) SuperLoadingLayout.STATE_CONTENT else SuperLoadingLayout.STATE_EMPTY)
                        if (items!!.size == 0) {
                            // The empty view's text is replaced with the "other user's album is
                            // empty" message.
                            val tvEmpty = requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager).emptyView.findViewById<TextView>(com.yanzhenjie.album.R.id.tvEmpty)
                            tvEmpty.setText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.one_v_one_other_album_empty))
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .finishRefresh()
                    } else {
                        // Stops the load-more footer with no delay.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            .finishLoadMore(0)
                    }
                }
            })
    }
    private fun openImageBrowser(position: Int) {
        // A fast repeated tap is ignored, so the browser is not launched twice.
        if (AppUtils.isFastDoubleClick()) return
        val intent = Intent(mActivity, ImageBrowserActivity::class.java)
        val imageUrlList = ArrayList<String>()
        for (obj in adapter.items as List<AlbumBean>) {
            if (!TextUtils.isEmpty(obj.getUrl())) {
                if (obj.getUrl().indexOf("://") == -1) {
                    imageUrlList.add("file://" + obj.getUrl())
                } else {
                    imageUrlList.add(obj.getUrl())
                }
            }
        }
        // Passes the URL list and the tapped position as the position to show first.
        intent.putExtra("image_url", imageUrlList)
        intent.putExtra("init_show_position", position)
        intent.putExtra(ImageBrowserActivity.EXTRA_FLAG, false)
        // Starts the browser with request code 102.
        startActivityForResult(intent, 102)
    }
}
