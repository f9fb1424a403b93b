/*
 * Builds and sends the story requests, each as the same RxJava chain. A Callable creates a request
 * object with its server URL and fields, and flatMap hands it to the NetworkService singleton as a
 * GET or a POST. A composed parser turns the String reply into an ApiResponse or a typed wrapper,
 * then RxTransformer is composed, typed calls unwrap data with map, and doOnEach passes every
 * event to a UrlErrorObserver keyed by the endpoint constant. Because each chain starts with
 * fromCallable, nothing is built or sent until a subscriber arrives, and each new subscription
 * builds a fresh request.
 */
package com.zenlemex.chatapp.request

import com.gj.basemodule.network.ApiUrls as UrlConstants
import com.gj.basemodule.network.UrlErrorObserver
import com.zenlemex.chatapp.story.model.StoryDetailBean
import com.zenlemex.chatapp.story.model.StoryListBean
import com.zenlemex.chatapp.story.model.StoryUserInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import app.security.trust.response.ApiResponse
import app.security.trust.response.ApiResponseParser
import app.security.trust.response.ResponseWrapper
import app.security.trust.response.ObjectParser
import app.security.rx.RxTransformer
import java.io.File
import java.util.concurrent.Callable

/**
 * Network calls for love stories: list, detail, like, delete, save and lover search.
 */
object StoryApi {

    /**
     * Builds the delete request at subscription time; the StoryIdRequest is then given to a
     * Function over ChatRoomRequest, so it must be a subtype of it.
     */
    private class DeleteRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_DELETE)
            request.id = id
            return request
        }
    }

    /**
     * Sends the request by POST and yields the reply body as a String for ApiResponseParser.
     */
    private object DeleteFunction : Function<ChatRoomRequest, ObservableSource<out String>> {
        override fun apply(it: ChatRoomRequest): ObservableSource<out String> {
            return NetworkService.getInstance().postRequest(it)
        }
    }

    /**
     * Resolves to an ApiResponse rather than a typed bean; an exception thrown while building,
     * sending or parsing reaches the subscriber as an error through the chain.
     */
    fun deleteStory(id: String): Observable<ApiResponse> {
        return Observable.fromCallable(DeleteRequestFactory(id))
            .flatMap(DeleteFunction)
            .compose(ApiResponseParser())
            .compose(RxTransformer())
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_DELETE))
    }

    /**
     * Same shape as the delete factory, but for the detail endpoint, and the request is sent by
     * GET below.
     */
    private class DetailRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_DETAIL)
            request.id = id
            return request
        }
    }

    /**
     * Unwraps the parsed payload; if data is null, RxJava's map turns that into an error instead
     * of emitting it.
     */
    private object DetailExtractor : Function<ResponseWrapper<StoryDetailBean>, StoryDetailBean> {
        override fun apply(it: ResponseWrapper<StoryDetailBean>): StoryDetailBean {
            return it.data
        }
    }

    /**
     * doOnEach sits last, so the observer sees events after parsing and RxTransformer, including
     * their errors.
     */
    fun getStoryDetail(id: String): Observable<StoryDetailBean> {
        return Observable.fromCallable(DetailRequestFactory(id))
            .flatMap(NetworkService.getInstance()::getRequest)
            .compose(ObjectParser(StoryDetailBean::class.java))
            .compose(RxTransformer())
            .map(DetailExtractor)
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_DETAIL))
    }

    /**
     * Builds the like request with only the story id; like delete, it is sent by POST.
     */
    private class LikeRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_LIKE)
            request.id = id
            return request
        }
    }

    private object LikeFunction : Function<ChatRoomRequest, ObservableSource<out String>> {
        override fun apply(it: ChatRoomRequest): ObservableSource<out String> {
            return NetworkService.getInstance().postRequest(it)
        }
    }

    fun likeStory(id: String): Observable<ApiResponse> {
        return Observable.fromCallable(LikeRequestFactory(id))
            .flatMap(LikeFunction)
            .compose(ApiResponseParser())
            .compose(RxTransformer())
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_LIKE))
    }

    /**
     * The page number goes into the URL as a query string, so page 2 gives the list constant
     * followed by "?page=2"; no id field is set.
     */
    private class ListRequestFactory constructor(private val page: Int) : Callable<ChatRoomRequest> {
        override fun call(): ChatRoomRequest {
            val request = ChatRoomRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_LIST + "?page=" + page)
            return request
        }
    }

    private object ListExtractor : Function<ResponseWrapper<StoryListBean>, StoryListBean> {
        override fun apply(it: ResponseWrapper<StoryListBean>): StoryListBean {
            return it.data
        }
    }

    /**
     * The observer is keyed by the bare list constant without the page query, so every page
     * reports under the same endpoint.
     */
    fun getStoryList(page: Int): Observable<StoryListBean> {
        return Observable.fromCallable(ListRequestFactory(page))
            .flatMap(NetworkService.getInstance()::getRequest)
            .compose(ObjectParser(StoryListBean::class.java))
            .compose(RxTransformer())
            .map(ListExtractor)
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_LIST))
    }

    /**
     * Carries the text, a picture file and an id; the file is only stored on the request here and
     * is not read in this factory.
     */
    private class SaveRequestFactory constructor(private val content: String, private val pic: File, private val id: String) :
        Callable<SaveStoryRequest> {
        override fun call(): SaveStoryRequest {
            val request = SaveStoryRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_SAVE)
            request.setContent(content)
            request.setPic(pic)
            request.setId(id)
            return request
        }
    }

    private object SaveFunction : Function<SaveStoryRequest, ObservableSource<out String>> {
        override fun apply(it: SaveStoryRequest): ObservableSource<out String> {
            return NetworkService.getInstance().postRequest(it)
        }
    }

    fun saveStory(content: String, pic: File, id: String): Observable<ApiResponse> {
        return Observable.fromCallable(SaveRequestFactory(content, pic, id))
            .flatMap(SaveFunction)
            .compose(ApiResponseParser())
            .compose(RxTransformer())
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_SAVE))
    }

    /**
     * Sets the id through setId on a SearchLoverRequest rather than through the id property used
     * by the other factories.
     */
    private class SearchRequestFactory constructor(private val id: String) : Callable<SearchLoverRequest> {
        override fun call(): SearchLoverRequest {
            val request = SearchLoverRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_SEARCHLOVER)
            request.setId(id)
            return request
        }
    }

    private object SearchExtractor : Function<ResponseWrapper<StoryUserInfo>, StoryUserInfo> {
        override fun apply(it: ResponseWrapper<StoryUserInfo>): StoryUserInfo {
            return it.data
        }
    }

    /**
     * Unlike the detail and list calls, the flatMap step is a RequestGetter wrapping the
     * NetworkService singleton rather than a method reference; the parse, transform, unwrap and
     * observe steps match getStoryDetail.
     */
    fun searchLover(id: String): Observable<StoryUserInfo> {
        return Observable.fromCallable(SearchRequestFactory(id))
            .flatMap(RequestGetter(NetworkService.getInstance()))
            .compose(ObjectParser(StoryUserInfo::class.java))
            .compose(RxTransformer())
            .map(SearchExtractor)
            .doOnEach(UrlErrorObserver(UrlConstants.LOVE_STORY_SEARCHLOVER))
    }
}
