package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.gj.rong.model.CallLogBean
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import im.repository.IMRepository
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 通话记录（/mf/getCallLogs）：对方、通话类型与时长、时间；点一行打开对方主页
 */
class CallLogActivity : PagedListActivity() {

    override fun getPageTitle(): String = getString(R.string.call_log_title)

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(CallLogBean::class.java, SimpleRowBinder<CallLogBean>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { getString(if (it.callType == CallLogBean.TYPE_VIDEO) R.string.call_log_video else R.string.call_log_voice, it.duration) },
            extra = { it.addTime },
            onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.uid).navigation(this) }
        ))
    }

    override fun loadPage(page: Int): Observable<out List<Any>> = IMRepository.getInstance().getCallLogs(page)

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CallLogActivity::class.java))
        }
    }
}
