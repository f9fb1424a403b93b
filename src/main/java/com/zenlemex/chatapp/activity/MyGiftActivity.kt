package com.zenlemex.chatapp.activity

import com.app.bfsapp.R
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import com.zenlemex.chatapp.model.MyGiftModel
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我收到的礼物（礼物墙）：礼物图标、名称和收到的数量
 */
class MyGiftActivity : PagedListActivity() {

    override fun getPageTitle(): String = getString(R.string.my_gift_title)

    override fun isPaged(): Boolean = false

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(MyGiftModel::class.java, SimpleRowBinder<MyGiftModel>(
            image = { it.pic },
            title = { it.name },
            subtitle = { null },
            extra = { "x" + it.num }
        ))
    }

    override fun loadPage(page: Int): Observable<out List<Any>> =
        UserRepository.getInstance().getReceivedGifts(UserInfoConfig.getInstance().id, false)
}
