package com.zenlemex.chatapp.fragments

import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMvpFragment
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.model.FriendSearchModel
import tv.zenlemex.core.util.AppUtils

/**
 * 交友筛选页的“搜索”tab：按用户 id 搜索（/mf/user/search），找到就打开 TA 的主页
 */
class FriendSearchFragment : BaseMvpFragment() {

    companion object {
        fun newInstance() = FriendSearchFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_friend_search

    override fun initListeners() {
        val input = rootView.findViewById<EditText>(R.id.etFriendSearch)
        rootView.findViewById<android.view.View>(R.id.tvFriendSearch).setOnClickListener {
            val uid = input.text.toString().trim()
            if (uid.isEmpty() || AppUtils.isFastDoubleClick()) return@setOnClickListener
            FriendsRepository.getInstance().searchFriends(uid)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ResponseObserver<List<FriendSearchModel>>() {
                    override fun onNext(users: List<FriendSearchModel>) {
                        if (users.isEmpty()) {
                            AppUtils.showToastRes(R.string.friend_search_none)
                        } else {
                            OtherInfoActivity.startWithUid(mActivity, users[0].uid)
                        }
                    }
                })
        }
    }
}
