/*
 * Wraps the match-related server calls in one shared instance, and each call returns a cold RxJava
 * Observable. Every method follows the same chain. A fromCallable builds a request bean with its
 * full URL when subscribed, and flatMap hands the bean to NetworkService.postRequest. A parser
 * then turns the reply into a typed response, map unwraps its data field, RxTransformer is
 * composed on, and doOnEach attaches a UrlErrorObserver tagged with that endpoint. Because each
 * bean is built inside the callable, every subscription posts a fresh request. The class keeps no
 * state beyond the singleton.
 */
package com.zenlemex.chatapp.match.video;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.match.model.MatchLoveBean;
import com.zenlemex.chatapp.match.model.MatchModel;
import com.zenlemex.chatapp.match.model.MatchTargetBean;
import com.zenlemex.chatapp.match.model.MatchUserBean;
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import com.calridex.audiochat.onevone.model.PageRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.util.List;

public class MatchRepository {

    /**
     * Created eagerly. The private constructor keeps it the only instance.
     */
    private static final MatchRepository INSTANCE = new MatchRepository();

    private MatchRepository() {
    }

    public static MatchRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches one page of a given user's gallery. The page number is passed through unchanged, so
     * its numbering base is whatever the server uses.
     */
    public Observable<List<AlbumBean>> getAlbums(final String uid, final int page) {
        return Observable.fromCallable
                (
                        () ->
                        {
                            final MatchTargetBean model = new MatchTargetBean();
                            // The URL is resolved inside the callable, at subscription time. A
                            // failure here reaches subscribers as onError instead of being thrown
                            // to the caller.
                            model.url = ApiUrls.buildServerUrl(ApiUrls.galleryList);
                            model.pager = page;
                            // Page size is fixed at 40 here, so each emitted list holds at most
                            // one page of that size.
                            model.pagerSize = 40;
                            model.toUid = uid;
                            return model;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(AlbumBean.class))
                .map(response -> response.data)
                .compose
                        (
                                new RxTransformer<List<AlbumBean>>()
                        )
                .doOnEach
                        (
                                new UrlErrorObserver<>(ApiUrls.galleryList)
                        );
    }


    /**
     * Posts a request carrying only the URL and emits the parsed MatchModel from the response's
     * data field.
     */
    public Observable<MatchModel> getMatchConfig() {
        return Observable.fromCallable
                (
                        () ->
                        {
                            final String url = ApiUrls.buildServerUrl(ApiUrls.matchList);
                            final ChatRoomRequest request = new ChatRoomRequest();
                            request.url = url;
                            return request;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(MatchModel.class))
                .map(response -> response.data)
                .compose
                        (
                                new RxTransformer<MatchModel>()
                        )
                .doOnEach
                        (
                                new UrlErrorObserver<>(ApiUrls.matchList)
                        );
    }

    // 分页获取用户列表
    public Observable<List<MatchUserBean>> getUsers(final int page) {
        return Observable.fromCallable
                (
                        () ->
                        {
                            // The bean is rebuilt on each subscription, so resubscribing sends a
                            // new PageRequest with the same page number.
                            final String url = ApiUrls.buildServerUrl(ApiUrls.myLove);

                            final PageRequest list = new PageRequest();
                            list.pager = page;
                            // Fixed at 20 users per page, half the gallery page size.
                            list.pagerSize = 20;
                            list.url = url;
                            return list;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(MatchUserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<List<MatchUserBean>>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.myLove));
    }

    // 喜欢或者不喜欢
    public Observable<ApiResponse> likeUser(final String uid, final boolean isLike) {
        // Emits the parsed ApiResponse itself rather than a data field, so callers read the status
        // and message from it directly.
        return Observable.fromCallable
                (
                        () ->
                        {
                            final String url = ApiUrls.buildServerUrl(ApiUrls.love);

                            final MatchLoveBean model = new MatchLoveBean();
                            model.url = url;
                            // The boolean is sent as an int. For example, likeUser(uid, false)
                            // posts isLove = 0, and true posts 1.
                            model.isLove = isLike ? 1 : 0;
                            model.toUid = uid;
                            return model;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose
                        (
                                new RxTransformer<>()
                        )
                .doOnEach
                        (
                                new UrlErrorObserver(ApiUrls.love)
                        );
    }


    public Observable<VideoSpeedDatingBean> submitVideoSpeedDating(final VideoSpeedDatingBean videoSpeedDatingBean) {
        return Observable.fromCallable
                (
                        () ->
                        {
                            // Copies only the primary and secondary values into a new bean and
                            // sets the URL on that copy. The caller's object therefore never gets
                            // the URL written into it.
                            final VideoSpeedDatingBean model = new VideoSpeedDatingBean(
                                    videoSpeedDatingBean.getPrimaryValue(), videoSpeedDatingBean.getSecondaryValue());
                            model.url = ApiUrls.buildServerUrl(ApiUrls.videoMatch);
                            return model;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(VideoSpeedDatingBean.class))
                .map(response -> response.data)
                .compose
                        (
                                new RxTransformer<>()
                        )
                .doOnEach
                        (
                                new UrlErrorObserver(ApiUrls.videoMatch)
                        );
    }

}
