package com.zenlemex.chatapp.friends.otheruser.activity

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.friends.model.FamiliarRankBean
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 亲密榜（甜蜜榜）：某个用户的亲密好友排行（/mf/user/intimacyList），点一行打开对方主页
 */
class FamiliarRankActivity : PagedListActivity() {

    private val uid: String by lazy { intent.getStringExtra(EXTRA_UID) ?: "" }

    override fun getPageTitle(): String = getString(R.string.familiar_rank_title)

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(FamiliarRankBean::class.java, SimpleRowBinder<FamiliarRankBean>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { getString(R.string.angel_days, it.days) },
            extra = { getString(R.string.familiar_rank_value, it.value) },
            onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.uid).navigation(this) }
        ))
    }

    override fun loadPage(page: Int): Observable<out List<Any>> = UserRepository.getInstance().getFamiliarRankList(page, uid)

    companion object LAUNCHER {
        const val EXTRA_UID = "uid"

        fun start(context: Context?, uid: String?) {
            context ?: return
            context.startActivity(Intent(context, FamiliarRankActivity::class.java).putExtra(EXTRA_UID, uid))
        }
    }
}
