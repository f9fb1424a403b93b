package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 谁喜欢我：喜欢过我的人（/mf/likeList），点一行打开对方主页
 */
class WhoLikeMeActivity : PagedListActivity() {

    override fun getPageTitle(): String = getString(R.string.who_like_me)

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(WhoLikeMeData::class.java, SimpleRowBinder<WhoLikeMeData>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { it.time },
            onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.uid).navigation(this) }
        ))
    }

    override fun loadPage(page: Int): Observable<out List<Any>> =
        UserRepository.getInstance().getWhoLikeMe(page).map { it.list ?: emptyList() }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
