package com.lormedex.calridex.user.act

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.lormedex.calridex.user.model.UserBean
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 粉丝列表（自己的或他人的），点一行打开对方主页
 */
class FollowersActivity : PagedListActivity() {

    private val uid: String by lazy { intent.getStringExtra(EXTRA_UID) ?: "" }
    private val isSelf: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_SELF, false) }

    override fun getPageTitle(): String = getString(if (isSelf) R.string.my_followers else R.string.other_followers)

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(UserBean::class.java, SimpleRowBinder<UserBean>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { it.signature },
            onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.id).navigation(this) }
        ))
    }

    override fun loadPage(page: Int): Observable<out List<Any>> = FriendsRepository.getInstance().getFansList(page, uid)

    companion object {
        const val EXTRA_UID = "uid"
        const val EXTRA_IS_SELF = "is_self"

        @JvmStatic
        fun start(activity: Activity, uid: String, isSelf: Boolean, requestCode: Int) {
            val intent = Intent(activity, FollowersActivity::class.java)
                .putExtra(EXTRA_UID, uid)
                .putExtra(EXTRA_IS_SELF, isSelf)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
