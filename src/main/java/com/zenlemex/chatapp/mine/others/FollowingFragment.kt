package com.zenlemex.chatapp.mine.others

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.user.model.UserBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.friends.FriendsRepository
import app.security.trust.response.ApiResponse
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 关注 / 粉丝列表的一页（TabPagerAdapter 的第 position 页：0 关注，1 粉丝）；自己的关注可取消关注
 */
class FollowingFragment : BaseKotlinFragment() {

    private val adapter = MultiTypeAdapter()
    private val items = Items()
    private var page = 1
    private val isOwner by lazy { arguments?.getBoolean(IntentExtras.EXTRA_IS_OWNER) ?: false }
    private val userId by lazy { arguments?.getString(IntentExtras.EXTRA_USER_ID) ?: "" }
    private val isFans by lazy { arguments?.getInt(KEY_POSITION) == POSITION_FANS }

    /** 取消关注一行 */
    private val onUnfollow = OnUserActionListener { user, position -> unfollow(user, position) }

    override fun getLayoutId(): Int = R.layout.fragment_following

    override fun initView() {
        adapter.register(UserBean::class.java, SimpleRowBinder<UserBean>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { it.signature },
            extra = { if (isOwner && !isFans) getString(R.string.unfollow) else null },
            onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.id).navigation(activity) },
            onExtraClick = { user, position -> onUnfollow.onUserAction(user, position) }
        ))
        adapter.items = items
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val refreshLayout = rootView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { load(true) }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun initData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        val target = if (refresh) 1 else page
        val request = if (isFans) FriendsRepository.getInstance().getFansList(target, userId)
        else FriendsRepository.getInstance().getFollowList(target, userId, 0)
        request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<List<UserBean>>() {
                override fun onNext(list: List<UserBean>) {
                    if (refresh) items.clear()
                    items.addAll(list)
                    page = target + 1
                    adapter.notifyDataSetChanged()
                    val refreshLayout = rootView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    if (refresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                    refreshLayout.setNoMoreData(list.isEmpty())
                    showEmpty()
                }
            })
    }

    private fun unfollow(user: UserBean, position: Int) {
        UserRepository.getInstance().removeAttention(user.id)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(response: ApiResponse) {
                    val index = items.indexOfFirst { it is UserBean && it.id == user.id }
                    if (index >= 0) {
                        items.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                    showEmpty()
                    (activity as? OnCompleteListener)?.onComplete()
                }
            })
    }

    private fun showEmpty() {
        rootView!!.findViewById<TextView>(R.id.tvListEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val POSITION_FANS = 1
        private const val KEY_POSITION = "position"

        @JvmStatic
        fun newInstance(isOwner: Boolean, userId: String, position: Int): FollowingFragment {
            val fragment = FollowingFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(IntentExtras.EXTRA_IS_OWNER, isOwner)
                putString(IntentExtras.EXTRA_USER_ID, userId)
                putInt(KEY_POSITION, position)
            }
            return fragment
        }
    }
}
