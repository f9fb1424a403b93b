/*
 * Wraps user-related server endpoints as RxJava Observables behind one stateless, eagerly created
 * singleton. Every method builds the same chain. A fromCallable creates a request holding the full
 * server URL and its fields, and flatMap hands it to NetworkService.postRequest. A parser then
 * turns the reply into either a bare ApiResponse or a typed envelope whose data is unwrapped, and
 * doOnEach attaches a UrlErrorObserver tagged with the endpoint path. Because the request is built
 * inside fromCallable, nothing is built or sent until subscription, and each subscription sends a
 * fresh request. The follow calls post a FollowChangeEvent on the default EventBus, and the
 * profile call writes into the shared UserInfoConfig.
 */
package com.lormedex.calridex.user.api;

import com.lormedex.calridex.event.FollowChangeEvent;
import com.lormedex.calridex.live.model.http.request.GetRoomUserInfoRequest;
import com.lormedex.calridex.model.LoveRankBean;
import com.lormedex.calridex.model.RankDataBean;
import com.lormedex.calridex.model.RichCharmRankBean;
import com.lormedex.calridex.model.SetComeInResult;
import com.lormedex.calridex.social.model.http.Person;
import com.lormedex.calridex.user.model.AlipayCertifyResult;
import com.lormedex.calridex.user.model.AlipayData;
import com.lormedex.calridex.user.model.UserExtraInfo;
import com.lormedex.calridex.user.model.WhoLikeMeResponse;
import com.lormedex.calridex.user.api.request.AlipayCertifyRequest;
import com.lormedex.calridex.user.api.request.OtherUserInfoRequest;
import com.lormedex.calridex.user.api.request.ReportRequest2;
import com.lormedex.calridex.user.api.request.UserIdRequest;
import com.lormedex.calridex.user.api.request.WhoLikeMeRequest;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.network.builder.UserConfigBuilder;

import app.module.core.repository.request.LocationRequest;
import app.live.room.api.request.RoomRankRequest;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户API
 */
public final class UserApi {
    /**
     * Created at class load; the class has no other fields, so every caller shares this one
     * instance and no call depends on an earlier one.
     */
    private static final UserApi instance = new UserApi();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private UserApi() {
    }

    public static UserApi getInstance() {
        return instance;
    }

    /**
     * Sends a report: type and id name the reported target, and reason is an int code passed
     * through unchanged. The File goes into the request's image field, which ReportRequest2
     * annotates as a file part labelled pic rather than as a serialized parameter. Emits the
     * parsed ApiResponse.
     */
    public Observable<ApiResponse> submitReport(String type, String id, int reason, File image) {
        return Observable.fromCallable(() -> {
                    ReportRequest2 reportRequest = new ReportRequest2();
                    // The same ApiUrls constant tags the UrlErrorObserver at the end of the chain;
                    // change both together when moving the endpoint.
                    reportRequest.url = ApiUrls.buildServerUrl(ApiUrls.appUserReport);
                    reportRequest.type = type;
                    reportRequest.id = id;
                    reportRequest.reason = reason;
                    reportRequest.image = image;
                    return reportRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.appUserReport));
    }

    /**
     * Delegates request building to UserConfigBuilder.create with the full URL, the hide flag and
     * type. The path is written as a literal twice, once for the URL and once for the observer
     * tag, so the two must be edited together.
     */
    public Observable<ApiResponse> setUserConfig(boolean hide, String type) {
        return Observable.fromCallable(() -> {
                    return UserConfigBuilder.create(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide, type);
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    /**
     * Sets only the URL. ObjectParser reads the reply into a SetComeInResult envelope and map
     * keeps its data. In RxJava 2, a null data makes map signal a NullPointerException through
     * onError instead of emitting.
     */
    public Observable<SetComeInResult> getComeInResult() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
                    chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.getEnterShadowResult);
                    return chatRoomRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SetComeInResult.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getEnterShadowResult));
    }

    /**
     * The target id is appended as a query parameter, not sent as a body field; userId "42" yields
     * a URL ending in "?removeAttentionUid=42". After parsing, doOnNext posts
     * FollowChangeEvent(false, userId) so EventBus subscribers see the unfollow. An error before
     * onNext posts nothing, and without a subscriber no request or event happens.
     */
    public Observable<ApiResponse> removeAttention(String userId) {
        return Observable.fromCallable(() -> {
                    final String url = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + userId;
                    ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
                    chatRoomRequest.url = url;
                    return chatRoomRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(response -> EventBus.getDefault().post(new FollowChangeEvent(false, userId)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    /**
     * Sends the authorization code in the code field of AlipayCertifyRequest and emits the
     * unwrapped AlipayCertifyResult; a null data reaches the subscriber as an onError from map.
     */
    public Observable<AlipayCertifyResult> certifyAlipay(String authCode) {
        return Observable.fromCallable(() -> {
            AlipayCertifyRequest chatRoomRequest = new AlipayCertifyRequest();
            chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.alipayUserAuth);
            chatRoomRequest.code = authCode;
            return chatRoomRequest;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(AlipayCertifyResult.class))
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.alipayUserAuth));
    }

    /**
     * Mirror of removeAttention: the id goes in the attentionUid query parameter, and a successful
     * response posts FollowChangeEvent(true, userId) before the UrlErrorObserver sees the item.
     */
    public Observable<ApiResponse> addAttention(String userId) {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
                    chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + userId;
                    return chatRoomRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(response ->
                        EventBus.getDefault().post(new FollowChangeEvent(true, userId)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.attention));
    }

    /**
     * Sends a request carrying only the URL and emits the unwrapped AlipayData from the parsed
     * envelope.
     */
    public Observable<AlipayData> getAlipayData() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
            chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.alipayUserAuthConf);
            return chatRoomRequest;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(AlipayData.class))
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.alipayUserAuthConf));
    }

    /**
     * Builds a LocationRequest but sets only its url here; the reply is parsed into a RankDataBean
     * envelope and unwrapped.
     */
    public Observable<RankDataBean> getRankData() {
        return Observable.fromCallable(() -> {
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.url = ApiUrls.buildServerUrl(ApiUrls.getUserParams);
                    return locationRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RankDataBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getUserParams));
    }

    /**
     * Posts roomId, name and type to the appRoomRank endpoint and parses the reply as
     * LoveRankBean. getRichCharmRank sends identical fields to the same endpoint, so the two
     * differ only in the class the reply is parsed into.
     */
    public Observable<LoveRankBean> getLoveRank(String name, String type, String roomId) {
        return Observable.fromCallable(() -> {
            RoomRankRequest request = new RoomRankRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.appRoomRank);
            request.roomId = roomId;
            request.name = name;
            request.type = type;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LoveRankBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.appRoomRank));
    }

    /**
     * Fetches the profile and parses it into a UserInfoConfig. The first doOnNext then copies that
     * object into the shared UserInfoConfig.getInstance() through updateFromInfo. Both side
     * effects run per emitted item and only while someone is subscribed, in the order written.
     */
    public Observable<UserInfoConfig> getUserInfoConfig() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getProfileInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserInfoConfig.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnNext(userInfo -> UserInfoConfig.getInstance().updateFromInfo(userInfo))// 更新用户信息
                .doOnNext(userInfoConfig -> {
                    // Runs after updateFromInfo and only ever raises the show-clean flag; a false
                    // showCleaned leaves the stored flag unchanged, since nothing in this chain
                    // clears it.
                    if (userInfoConfig.showCleaned) {
                        UserInfoConfig.getInstance().updateNeedShowClean(true);
                    }
                })
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getProfileInfo));
    }

    /**
     * Same request as getLoveRank, built from the same three arguments and sent to appRoomRank,
     * but the envelope is parsed as RichCharmRankBean.
     */
    public Observable<RichCharmRankBean> getRichCharmRank(String name, String type, String roomId) {
        return Observable.fromCallable(() -> {
            RoomRankRequest request = new RoomRankRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.appRoomRank);
            request.roomId = roomId;
            request.name = name;
            request.type = type;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RichCharmRankBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.appRoomRank));
    }

    /**
     * Passes mid, uid and rid unchanged to the getUsers endpoint and emits the unwrapped Person.
     */
    public Observable<Person> getRoomUserInfo(String mid, String uid, String rid) {
        return Observable.fromCallable(() -> {
            GetRoomUserInfoRequest request = new GetRoomUserInfoRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getUsers);
            request.mid = mid;
            request.uid = uid;
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(Person.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getUsers));
    }

    /**
     * Sends uid through a UserIdRequest. As in setUserConfig, the path literal appears both in the
     * URL and in the observer tag.
     */
    public Observable<UserExtraInfo> getUserExtraInfo(String uid) {
        return Observable.fromCallable(() -> {
            UserIdRequest userIdRequest = new UserIdRequest();
            userIdRequest.url = ApiUrls.buildServerUrl("/user/getUserExtraInfo");
            userIdRequest.uid = uid;
            return userIdRequest;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserExtraInfo.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/user/getUserExtraInfo"));
    }

    /**
     * Asks for another user's info with targetUid and a field fixed to "systemId". The reply is
     * parsed into the same UserExtraInfo type that getUserExtraInfo uses, though it comes from a
     * different endpoint.
     */
    public Observable<UserExtraInfo> getOtherUserInfo(String uid) {
        return Observable.fromCallable(() -> {
            OtherUserInfoRequest request = new OtherUserInfoRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/otherGetInfo");
            request.targetUid = uid;
            request.field = "systemId";
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserExtraInfo.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/otherGetInfo"));
    }

    /**
     * Sets only page, passed through without a range check. The request's uid field is left unset,
     * so it stays null for this call.
     */
    public Observable<WhoLikeMeResponse> getWhoLikeMe(int page) {
        return Observable.fromCallable(() -> {
            WhoLikeMeRequest request = new WhoLikeMeRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.likeMeUserIdList);
            request.page = page;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(WhoLikeMeResponse.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.likeMeUserIdList));
    }
}
