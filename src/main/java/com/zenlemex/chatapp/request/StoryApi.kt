package com.zenlemex.chatapp.request

import com.gj.basemodule.network.UrlConstants
import com.gj.basemodule.network.UrlErrorObserver
import com.zenlemex.chatapp.story.model.StoryDetailBean
import com.zenlemex.chatapp.story.model.StoryListBean
import com.zenlemex.chatapp.story.model.StoryUserInfo
import io.reactivex.Observable
import io.reactivex.e0
import io.reactivex.functions.Function
import app.security.trust.NetworkService
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.ApiResponse
import tv.zenlemex.core.network.response.ApiResponseTransformer
import tv.zenlemex.core.network.response.DataResponse
import tv.zenlemex.core.network.response.DataResponseTransformer
import tv.zenlemex.core.rx.RxTransformer
import java.io.File
import java.util.concurrent.Callable

/**
 * Network calls for love stories: list, detail, like, delete, save and lover search.
 */
object StoryApi {

    private class DeleteRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_DELETE)
            request.id = id
            return request
        }
    }

    private object DeleteFunction : Function<BaseRequest, e0<out String>> {
        override fun apply(it: BaseRequest?): e0<out String> {
            return NetworkService.getInstance().post(it)
        }
    }

    fun deleteStory(id: String): Observable<ApiResponse> {
        return Observable.fromCallable(DeleteRequestFactory(id))
            .r2(DeleteFunction)
            .y0(ApiResponseTransformer())
            .y0(RxTransformer())
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_DELETE))
    }

    private class DetailRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_DETAIL)
            request.id = id
            return request
        }
    }

    private object DetailExtractor : Function<DataResponse<StoryDetailBean>, StoryDetailBean> {
        override fun apply(it: DataResponse<StoryDetailBean>): StoryDetailBean {
            return it.data
        }
    }

    fun getStoryDetail(id: String): Observable<StoryDetailBean> {
        return Observable.fromCallable(DetailRequestFactory(id))
            .r2(NetworkService.getInstance()::get)
            .y0(DataResponseTransformer(StoryDetailBean::class.java))
            .y0(RxTransformer())
            .G3(DetailExtractor)
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_DETAIL))
    }

    private class LikeRequestFactory constructor(private val id: String) : Callable<StoryIdRequest> {
        override fun call(): StoryIdRequest {
            val request = StoryIdRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_LIKE)
            request.id = id
            return request
        }
    }

    private object LikeFunction : Function<BaseRequest, e0<out String>> {
        override fun apply(it: BaseRequest?): e0<out String> {
            return NetworkService.getInstance().post(it)
        }
    }

    fun likeStory(id: String): Observable<ApiResponse> {
        return Observable.fromCallable(LikeRequestFactory(id))
            .r2(LikeFunction)
            .y0(ApiResponseTransformer())
            .y0(RxTransformer())
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_LIKE))
    }

    private class ListRequestFactory constructor(private val page: Int) : Callable<BaseRequest> {
        override fun call(): BaseRequest {
            val request = BaseRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_LIST + "?page=" + page)
            return request
        }
    }

    private object ListExtractor : Function<DataResponse<StoryListBean>, StoryListBean> {
        override fun apply(it: DataResponse<StoryListBean>): StoryListBean {
            return it.data
        }
    }

    fun getStoryList(page: Int): Observable<StoryListBean> {
        return Observable.fromCallable(ListRequestFactory(page))
            .r2(NetworkService.getInstance()::get)
            .y0(DataResponseTransformer(StoryListBean::class.java))
            .y0(RxTransformer())
            .G3(ListExtractor)
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_LIST))
    }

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

    private object SaveFunction : Function<SaveStoryRequest, e0<out String>> {
        override fun apply(it: SaveStoryRequest?): e0<out String> {
            return NetworkService.getInstance().upload(it)
        }
    }

    fun saveStory(content: String, pic: File, id: String): Observable<ApiResponse> {
        return Observable.fromCallable(SaveRequestFactory(content, pic, id))
            .r2(SaveFunction)
            .y0(ApiResponseTransformer())
            .y0(RxTransformer())
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_SAVE))
    }

    private class SearchRequestFactory constructor(private val id: String) : Callable<SearchLoverRequest> {
        override fun call(): SearchLoverRequest {
            val request = SearchLoverRequest()
            request.url = UrlConstants.buildServerUrl(UrlConstants.LOVE_STORY_SEARCHLOVER)
            request.setId(id)
            return request
        }
    }

    private object SearchExtractor : Function<DataResponse<StoryUserInfo>, StoryUserInfo> {
        override fun apply(it: DataResponse<StoryUserInfo>): StoryUserInfo {
            return it.data
        }
    }

    fun searchLover(id: String): Observable<StoryUserInfo> {
        return Observable.fromCallable(SearchRequestFactory(id))
            .r2(RequestGetter(NetworkService.getInstance()))
            .y0(DataResponseTransformer(StoryUserInfo::class.java))
            .y0(RxTransformer())
            .G3(SearchExtractor)
            .Z1(UrlErrorObserver(UrlConstants.LOVE_STORY_SEARCHLOVER))
    }
}
