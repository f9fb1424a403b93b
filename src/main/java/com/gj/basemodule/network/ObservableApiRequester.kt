/*
 * Builds RxJava chains for chat room API calls. Each public method builds a ChatRoomRequest only
 * on subscription and sends it by POST or GET through NetworkService. The string reply is parsed
 * by a parser built from dataClazz, or by ApiResponseParser, and then RxTransformer and a per-URL
 * observer are applied. requestList and requestObject also unwrap the parsed wrapper's data field.
 * The private nested classes supply the callables and mapping functions for these chains.
 */
package com.gj.basemodule.network

import app.security.rx.RxTransformer
import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ApiResponse
import app.security.trust.response.ApiResponseParser
import app.security.trust.response.ListParser
import app.security.trust.response.ListResponseWrapper
import app.security.trust.response.ObjectParser
import app.security.trust.response.ResponseWrapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.Callable

/**
 * @description 对RxJava发起请求的封装
 */
open class ObservableApiRequester {

    fun <T> requestList(urlPath: String,
                        method: RequestMethod,
                        dataClazz: Class<out T>,
                        createReq: () -> ChatRoomRequest
    ): Observable<List<T>> {
        // fromCallable runs createReq only on subscription, so the request is rebuilt for each
        // subscriber, and an exception thrown while building it is emitted as an error.
        return Observable.fromCallable(CreateListCallable(createReq))
                .flatMap(HttpMethodDispatcher(method))
                .compose(ListParser(dataClazz))
                .map(ListExtractor<T>())
                .compose(RxTransformer())
                .doOnEach(UrlErrorObserver<List<T>>(urlPath))
    }

    /**
     * Same chain as requestList, but it parses a single object and emits its data instead of a
     * list.
     */
    fun <T> requestObject(urlPath: String,
                          method: RequestMethod,
                          dataClazz: Class<out T>,
                          createReq: () -> ChatRoomRequest
    ): Observable<T> {
        return Observable.fromCallable(CreateObjectCallable(createReq))
                .flatMap(HttpMethodDispatcher(method))
                .compose(ObjectParser(dataClazz))
                .map(DataExtractor<T>())
                .compose(RxTransformer())
                .doOnEach(UrlErrorObserver<T>(urlPath))
    }

    /**
     * Stops after ApiResponseParser, so callers get the whole parsed response without unwrapping
     * data.
     */
    fun requestResponse(urlPath: String,
                        method: RequestMethod,
                        createReq: () -> ChatRoomRequest): Observable<ApiResponse> {
        return Observable.fromCallable(CreateResponseCallable(createReq))
                .flatMap(HttpMethodDispatcher(method))
                .compose(ApiResponseParser())
                .compose(RxTransformer())
                .doOnEach(UrlErrorObserver<ApiResponse>(urlPath))
    }


    /**
     * The three callables have the same body and differ only in which chain uses them; each just
     * invokes createReq.
     */
    private class CreateListCallable(private val createReq: () -> ChatRoomRequest) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            return createReq()
        }
    }

    /**
     * Any method other than POST is sent as GET.
     */
    private class HttpMethodDispatcher(private val method: RequestMethod) : io.reactivex.functions.Function<ChatRoomRequest, ObservableSource<out String>> {
        override fun apply(t: ChatRoomRequest): ObservableSource<out String> {
            return if (method == RequestMethod.POST) {
                NetworkService.getInstance().postRequest(t)
            } else {
                NetworkService.getInstance().getRequest(t)
            }
        }
    }

    private class CreateObjectCallable(private val createReq: () -> ChatRoomRequest) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            return createReq()
        }
    }

    /**
     * Only unwraps data; parsing has already been done by the composed parser before this step.
     */
    private class ListExtractor<T> : io.reactivex.functions.Function<ListResponseWrapper<out T>, List<T>> {
        override fun apply(t: ListResponseWrapper<out T>): List<T> {
            return t.data;
        }
    }

    private class CreateResponseCallable(private val createReq: () -> ChatRoomRequest) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            return createReq()
        }
    }

    private class DataExtractor<T> : io.reactivex.functions.Function<ResponseWrapper<out T>, T> {
        override fun apply(t: ResponseWrapper<out T>): T {
            return t.data;
        }
    }
}
