package com.zenlemex.chatapp.fragments

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.chat.model.UserBasicInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.base.BaseMvpFragment
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.user.model.UserBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.model.FamilyInviteModel
import com.zenlemex.chatapp.widgets.item.FamilyInviteFollowingViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 邀请入会的“关注”（following = true）或“粉丝”页：列出这些用户，点击一行与“聊天”页一样发出 UserBasicInfo，由 FamilyInviteActivity 邀请
 */
class FamilyInviteFollowingFragment : BaseMvpFragment() {
    companion object {
        private const val FOLLOWING_KEY = "following"

        fun newInstance(following: Boolean) = FamilyInviteFollowingFragment().apply {
            arguments = Bundle().apply { putBoolean(FOLLOWING_KEY, following) }
        }
    }

    private val adapter = MultiTypeAdapter()

    override fun getLayoutId() = R.layout.fragment_family_invite_following

    override fun initViews() {
        adapter.register(FamilyInviteModel::class.java, FamilyInviteFollowingViewBinder(mActivity as BaseMFragmentActivity) {
            EventBus.getDefault().post(UserBasicInfo(it.uid, it.nickname, it.headPic))
        })
        rootView.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.adapter = adapter
        }
    }

    override fun onLazyLoad() {
        val users = if (arguments!!.getBoolean(FOLLOWING_KEY)) FriendsRepository.getInstance().getFollowPage(1, 1) else FriendsRepository.getInstance().getFansPage(1)
        users.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<List<UserBean>>() {
                override fun onNext(list: List<UserBean>) {
                    adapter.items = list.map { FamilyInviteModel(it.id, it.nickname, it.headPic ?: "", it.sex) }
                    adapter.notifyDataSetChanged()
                }
            })
    }
}
