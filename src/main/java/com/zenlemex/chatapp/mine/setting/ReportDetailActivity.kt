package com.zenlemex.chatapp.mine.setting

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.family.ReportApi
import com.zenlemex.chatapp.mine.setting.model.ReportDetailResp

/**
 * 举报详情：被举报人、原因、说明、处理状态与结果（来自推送或举报记录）
 */
class ReportDetailActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_report_detail

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.report_detail_title)
        findViewById<TextView>(R.id.tvReportUser).text = intent.getStringExtra(EXTRA_USER_NICKNAME)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val reportId = intent.getStringExtra(EXTRA_REPORT_ID) ?: return
        ReportApi.fetchReportDetail(reportId)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ReportDetailResp>() {
                override fun onNext(detail: ReportDetailResp) {
                    findViewById<TextView>(R.id.tvReportReason).text = detail.reason
                    findViewById<TextView>(R.id.tvReportContent).text = detail.content
                    findViewById<TextView>(R.id.tvReportStatus).setText(
                        if (detail.status == ReportDetailResp.STATUS_PENDING) R.string.report_status_pending else R.string.report_status_done)
                    findViewById<TextView>(R.id.tvReportResult).text = detail.result
                    findViewById<TextView>(R.id.tvReportTime).text = detail.addTime
                }
            })
    }

    companion object {
        const val EXTRA_FROM_TYPE = "from_type"
        const val EXTRA_REPORT_ID = "report_id"
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_USER_NICKNAME = "user_nickname"
    }
}
