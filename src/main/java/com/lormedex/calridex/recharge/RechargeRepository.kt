package com.lormedex.calridex.recharge

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ResponseParser
import app.security.convert.ResponseConverter
import com.gj.basemodule.network.ApiUrls
import com.gj.basemodule.network.UrlErrorObserver
import io.reactivex.Observable

class RechargeRepository {

    companion object Factory {
        @JvmStatic
        fun newInstance(): RechargeRepository = RechargeRepository()
    }

    fun createOrder(money: Float): Observable<RechargeOrder> {
        return Observable.fromCallable {
            CreateOrderRequest().apply {
                url = ApiUrls.buildServerUrl("/recharge/createOrder")
                setMoney(money)
            }
        }.flatMap { NetworkService.instance().request(it) }
            .compose(ResponseParser(RechargeOrder::class.java))
            .map { it.data }
            .compose(ResponseConverter())
            .doOnError(UrlErrorObserver("/recharge/createOrder"))
    }

    fun getRechargeList(): Observable<RechargeBalance> {
        return Observable.fromCallable {
            ChatRoomRequest().apply {
                url = ApiUrls.buildServerUrl("/recharge/getList")
            }
        }.flatMap { NetworkService.instance().request(it) }
            .compose(ResponseParser(RechargeBalance::class.java))
            .map { it.data }
            .compose(ResponseConverter())
            .doOnError(UrlErrorObserver("/recharge/getList"))
    }

}
