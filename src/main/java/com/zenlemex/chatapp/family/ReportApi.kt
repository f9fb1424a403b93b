/*
 * Builds the two report requests as lazy Rx chains that share one shape. Each chain creates its
 * request object in a Callable when subscribed and hands it to an executor that sends it through
 * NetworkService as GET or POST. The returned string is parsed into a ResponseWrapper of the
 * response class, and its data is unwrapped. RxTransformer is then applied, and every emitted
 * event is logged against the endpoint constant. The detail call uses GET and the history call
 * uses POST, fixed by the RequestMethod passed to each executor.
 */
package com.zenlemex.chatapp.family

import com.gj.basemodule.network.ApiUrls as NetConstants
import com.gj.basemodule.network.ObservableApiRequester
import com.gj.basemodule.network.RequestMethod
import com.gj.basemodule.network.UrlErrorObserver as RxLogger
import com.zenlemex.chatapp.mine.setting.model.ReportDetailRequest
import com.zenlemex.chatapp.mine.setting.model.ReportDetailResp
import com.zenlemex.chatapp.mine.setting.model.ReportHistoryRequest
import com.zenlemex.chatapp.mine.setting.model.ReportHistoryResp
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ObjectParser
import app.security.trust.response.ResponseWrapper
import app.security.rx.RxTransformer

/**
 * 举报相关接口
 */
object ReportApi : ObservableApiRequester() {

    /**
     * 举报详情
     */
    fun fetchReportDetail(id: String): Observable<ReportDetailResp> {
        // This raw endpoint constant only tags the logger; the request itself gets its full
        // address from buildServerUrl in ReportDetailCallable.
        val url = NetConstants.USER_REPORT_DETAIL
        // fromCallable delays building the request until subscription, so each subscriber gets a
        // freshly built request.
        return Observable
            .fromCallable(ReportDetailCallable(id))
            .flatMap(DetailRequestExecutor(RequestMethod.GET))
            .compose(ObjectParser(ReportDetailResp::class.java))
            .map(DetailResponseUnwrapper)
            .compose(RxTransformer<ReportDetailResp>())
            .doOnEach(RxLogger(url))
    }

    class ReportDetailCallable(private val id: String) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            return ReportDetailRequest().apply {
                url = NetConstants.buildServerUrl(NetConstants.USER_REPORT_DETAIL)
                // Inside apply, a bare id names the request's own property, so the qualified
                // reference is needed to copy the constructor argument.
                id = this@ReportDetailCallable.id
            }
        }
    }

    class DetailRequestExecutor(private val method: RequestMethod) : Function<ChatRoomRequest, ObservableSource<out String>> {
        override fun apply(request: ChatRoomRequest): ObservableSource<out String> {
            // Only POST goes to postRequest; every other RequestMethod, GET included, falls
            // through to getRequest.
            return if (method == RequestMethod.POST) {
                NetworkService.getInstance().postRequest(request)
            } else {
                NetworkService.getInstance().getRequest(request)
            }
        }
    }

    object DetailResponseUnwrapper : Function<ResponseWrapper<ReportDetailResp>, ReportDetailResp> {
        override fun apply(resp: ResponseWrapper<ReportDetailResp>): ReportDetailResp {
            // Passes only the wrapper's data payload on to subscribers.
            return resp.data
        }
    }

    /**
     * 举报历史记录
     */
    fun fetchReportHistory(entityId: String?, page: Int, row: Int): Observable<ReportHistoryResp> {
        val url = NetConstants.USER_REPORT_HISTORY
        return Observable
            .fromCallable(ReportHistoryCallable(entityId, page, row))
            .flatMap(HistoryRequestExecutor(RequestMethod.POST))
            .compose(ObjectParser(ReportHistoryResp::class.java))
            .map(HistoryResponseUnwrapper)
            .compose(RxTransformer<ReportHistoryResp>())
            .doOnEach(RxLogger(url))
    }

    class ReportHistoryCallable(
        private val entityId: String?,
        private val page: Int,
        private val row: Int
    ) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            return ReportHistoryRequest().apply {
                url = NetConstants.buildServerUrl(NetConstants.USER_REPORT_HISTORY)
                // A null entityId leaves the request's entityId untouched instead of overwriting
                // it.
                this@ReportHistoryCallable.entityId?.let {
                    this.entityId = it
                }
                // page and row are copied as given, with no range checks here.
                this.page = this@ReportHistoryCallable.page
                this.row = this@ReportHistoryCallable.row
            }
        }
    }

    /**
     * Same branching as DetailRequestExecutor; fetchReportHistory constructs it with POST.
     */
    class HistoryRequestExecutor(private val method: RequestMethod) : Function<ChatRoomRequest, ObservableSource<out String>> {
        override fun apply(request: ChatRoomRequest): ObservableSource<out String> {
            return if (method == RequestMethod.POST) {
                NetworkService.getInstance().postRequest(request)
            } else {
                NetworkService.getInstance().getRequest(request)
            }
        }
    }

    object HistoryResponseUnwrapper : Function<ResponseWrapper<ReportHistoryResp>, ReportHistoryResp> {
        override fun apply(resp: ResponseWrapper<ReportHistoryResp>): ReportHistoryResp {
            return resp.data
        }
    }

}
