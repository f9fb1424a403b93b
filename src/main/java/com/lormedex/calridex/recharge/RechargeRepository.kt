/*
 * Wraps the two recharge endpoints as cold Observables. Each call builds its request inside
 * fromCallable, so nothing is built or sent until something subscribes. The request is then posted
 * through NetworkService, parsed by ObjectParser into the target class, and unwrapped to its data.
 * It is passed through RxTransformer, and every notification is reported to UrlErrorObserver with
 * the endpoint path.
 */
package com.lormedex.calridex.recharge

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ObjectParser
import app.security.rx.RxTransformer
import com.gj.basemodule.network.ApiUrls
import com.gj.basemodule.network.UrlErrorObserver
import io.reactivex.Observable

class RechargeRepository {

    companion object Factory {
        /**
         * JvmStatic lets Java code call RechargeRepository.newInstance() directly as a static
         * method.
         */
        @JvmStatic
        fun newInstance(): RechargeRepository = RechargeRepository()
    }

    fun createOrder(money: Float): Observable<RechargeOrder> {
        return Observable.fromCallable {
            CreateOrderRequest().apply {
                url = ApiUrls.buildServerUrl("/recharge/createOrder")
                // The amount is sent as given; zero or negative values are not checked here.
                setMoney(money)
            }
        }.flatMap { NetworkService.getInstance().postRequest(it) }
            .compose(ObjectParser(RechargeOrder::class.java))
            .map { it.data }
            .compose(RxTransformer())
            .doOnEach(UrlErrorObserver("/recharge/createOrder"))
    }

    fun getRechargeList(): Observable<RechargeBalance> {
        return Observable.fromCallable {
            ChatRoomRequest().apply {
                url = ApiUrls.buildServerUrl("/recharge/getList")
            }
        }.flatMap { NetworkService.getInstance().postRequest(it) }
            .compose(ObjectParser(RechargeBalance::class.java))
            .map { it.data }
            .compose(RxTransformer())
            .doOnEach(UrlErrorObserver("/recharge/getList"))
    }

}
