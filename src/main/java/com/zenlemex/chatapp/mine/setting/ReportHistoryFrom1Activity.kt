package com.zenlemex.chatapp.mine.setting

import android.content.Intent
import com.app.bfsapp.R
import com.zenlemex.chatapp.family.ReportApi
import com.zenlemex.chatapp.mine.others.PagedListActivity
import com.zenlemex.chatapp.mine.others.SimpleRowBinder
import com.zenlemex.chatapp.mine.setting.model.ReportDetailResp
import com.zenlemex.chatapp.mine.setting.model.ReportHistoryResp
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我的举报记录（从「我的」页进入）：被举报人、原因、处理状态；点一条看详情
 */
class ReportHistoryFrom1Activity : PagedListActivity() {

    override fun getPageTitle(): String = getString(R.string.report_history_title)

    override fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(ReportHistoryResp.Item::class.java, SimpleRowBinder<ReportHistoryResp.Item>(
            image = { it.headPic },
            title = { it.nickname },
            subtitle = { it.reason },
            extra = { getString(if (it.status == ReportDetailResp.STATUS_PENDING) R.string.report_status_pending else R.string.report_status_done) },
            onClick = { openDetail(it) }
        ))
    }

    private fun openDetail(item: ReportHistoryResp.Item) {
        val intent = Intent(this, ReportDetailActivity::class.java)
        intent.putExtra(ReportDetailActivity.EXTRA_FROM_TYPE, FROM_MINE)
        intent.putExtra(ReportDetailActivity.EXTRA_REPORT_ID, item.id)
        intent.putExtra(ReportDetailActivity.EXTRA_USER_ID, item.uid)
        intent.putExtra(ReportDetailActivity.EXTRA_USER_NICKNAME, item.nickname)
        startActivity(intent)
    }

    override fun loadPage(page: Int): Observable<out List<Any>> =
        ReportApi.fetchReportHistory(null, page, PAGE_SIZE).map { it.list ?: emptyList() }

    companion object {
        const val PAGE_SIZE = 20
        /** 来源：「我的」页 */
        const val FROM_MINE = 1
    }
}
