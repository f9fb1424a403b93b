/*
 * Builds one cold RxJava Observable per friends-area server call: a request object is assembled
 * inside fromCallable, sent through NetworkService by GET or POST, and parsed by ListParser,
 * ObjectParser or ApiResponseParser. Most methods then unwrap the response's data, and each
 * applies RxTransformer and attaches a UrlErrorObserver labelled with an endpoint path. Nothing is
 * sent until a caller subscribes, and each new subscription builds and sends a fresh request. The
 * class keeps no instance fields. Shared inputs such as login state, the user's sex and the filter
 * settings are read from global singletons.
 */
package com.zenlemex.chatapp.friends;

import androidx.annotation.NonNull;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.bean.BannerListModel;
import com.zenlemex.chatapp.friends.model.CheckVideoSpeedBean;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.model.GalleryInfoBean;
import com.zenlemex.chatapp.friends.model.OpenRedEnvelopeBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.OtherUserNextBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.model.RecommendUserBean;
import com.lormedex.calridex.user.model.UserBean;
import com.zenlemex.chatapp.friends.model.VideoDateBean;
import com.zenlemex.chatapp.friends.model.VideoDateStatusBean;
import com.zenlemex.chatapp.friends.model.ZeroMatchBean;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.http.request.AutoPickupSwitchRequest;
import com.gj.rong.model.BlackListRequest;
import com.zenlemex.chatapp.http.request.OpenRedEnvelopeRequest;
import com.zenlemex.chatapp.http.request.OtherUserNextRequest;
import com.zenlemex.chatapp.http.request.PickupRequest;
import com.zenlemex.chatapp.http.request.SwitchVideoDateRequest;
import com.zenlemex.chatapp.http.request.SwitchVideoRecommendRequest;
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean;
import com.zenlemex.chatapp.mine.setting.model.DynamicReportRequest;
import com.zenlemex.chatapp.mine.setting.model.ReportRequest;
import com.zenlemex.chatapp.model.FriendGiftModel;
import com.zenlemex.chatapp.model.FriendSearchModel;
import com.zenlemex.chatapp.model.request.FriendSearchRequest;
import com.zenlemex.chatapp.model.request.FriendUserListRequest;
import com.zenlemex.chatapp.model.response.FriendLocationResponse;
import com.lormedex.calridex.event.FollowChangeEvent;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ListResponseWrapper;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ResponseWrapper;
import app.security.rx.RxTransformer;

import image.loader.log.DebugLog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendsRepository {

    private static final String TAG = "FriendsRepository";
    /**
     * The single instance is created eagerly when the class loads, and the private constructor
     * keeps it the only one. Because the class holds no fields, callers on any thread share only
     * the global singletons that the methods read.
     */
    private static final FriendsRepository INSTANCE = new FriendsRepository();

    private FriendsRepository() {}

    @NonNull
    public static FriendsRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the whole ListResponseWrapper rather than just its data list, so callers also get
     * the wrapper's other fields. The endpoint depends on login state, which is read twice: once
     * inside the callable when the request is built at subscription, and once when the
     * UrlErrorObserver label is chosen at call time. If login state changes between calling and
     * subscribing, the two can name different endpoints.
     */
    public Observable<ListResponseWrapper<FriendsUserBean>> getFriendUserList(int page, int type, int tab, int minAge, int maxAge,
                                                              int pid, int cid, String datingVideo) {
        // fromCallable defers building the request until subscription. Because
        // NetworkService.getInstance() sits in a bound method reference, it is evaluated once,
        // when this chain is assembled.
        return Observable.fromCallable(() -> {
            FriendUserListRequest friendUserListRequest = new FriendUserListRequest();
            // Visitors use the separate visitor endpoints.
            friendUserListRequest.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged ? ApiUrls.businessList
                    : ApiUrls.visitorBusinessList);
            friendUserListRequest.page = page;
            friendUserListRequest.type = type;
            friendUserListRequest.tab = tab;
            friendUserListRequest.minAge = minAge;
            friendUserListRequest.maxAge = maxAge;
            friendUserListRequest.pid = pid;
            friendUserListRequest.cid = cid;
            friendUserListRequest.datingVideo = datingVideo;
            return friendUserListRequest;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ListParser<>(FriendsUserBean.class))
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ListResponseWrapper<FriendsUserBean>>
                        (UserPrefs.getInstance().logged ? ApiUrls.businessList : ApiUrls.visitorBusinessList));
    }

    /**
     * The uid is appended to the query string by plain concatenation, so a null userId is sent as
     * the text "null".
     */
    public Observable<OtherUserBean> getOtherUser(String userId) {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged ? ApiUrls.getUserInfo : ApiUrls.getVisitorUserInfo) + "?uid=" + userId;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(OtherUserBean.class))
                .map(response -> (OtherUserBean) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<OtherUserBean>(UserPrefs.getInstance().logged ? ApiUrls.getUserInfo : ApiUrls.getVisitorUserInfo));
    }

    public Observable<List<RecommendUserBean>> getRecommendUsers() {
        return Observable.fromCallable(() -> {
            String url;
            // Only sex == 1 selects the heart-recommend endpoint. Every other value, including 0
            // or an unset value, falls through to the greet-recommend endpoint.
            if (UserInfoConfig.getInstance().sex == 1) {
                url = ApiUrls.buildServerUrl(ApiUrls.heartRecommend);
            } else {
                url = ApiUrls.buildServerUrl(ApiUrls.greetRecommend);
            }
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(RecommendUserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<RecommendUserBean>>(ApiUrls.heartRecommend));
    }

    /**
     * Posts the page number in the request body rather than in the URL, and emits only the
     * unwrapped data object.
     */
    public Observable<OtherUserNextBean> requestNextUsers(int page) {
        return Observable.fromCallable(() -> {
            OtherUserNextRequest request = new OtherUserNextRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.nextPageUser);
            request.page = page;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(OtherUserNextBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<OtherUserNextBean>(ApiUrls.nextPageUser));
    }

    public Observable<List<UserBean>> getFollowPage(int page, int type) {
        return Observable.fromCallable(() -> {
            // The query fixes type=1 and limit=20 and carries the caller's type as attentionType.
            // For example, page 3 and type 0 produce "?page=3&type=1&limit=20&attentionType=0".
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page + "&type=1&limit=20&attentionType=" + type;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public Observable<List<UserBean>> getFansPage(int page) {
        return Observable.fromCallable(() -> {
            // Uses the same relation endpoint as getFollowPage, but with type=2 and no
            // attentionType. For example, page 2 gives "?page=2&type=2&limit=20".
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page + "&type=2&limit=20";
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    /**
     * Sends a GET with no parameters and emits the response data cast to FriendGiftModel.
     */
    public Observable<FriendGiftModel> getFriendGift() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getLastGift);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FriendGiftModel.class))
                .map(response -> (FriendGiftModel) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<FriendGiftModel>(ApiUrls.getLastGift));
    }

    /**
     * Here the data is unwrapped after RxTransformer rather than before it, so the map step runs
     * downstream of whatever RxTransformer applies.
     */
    public Observable<GalleryInfoBean> getGallery(String toUid) {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged ? ApiUrls.datingGallery : ApiUrls.visitorDatingGallery) + "?toUid=" + toUid;
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(GalleryInfoBean.class))
                .compose(new RxTransformer<>())
                .map(response -> (GalleryInfoBean) response.data)
                .doOnEach(new UrlErrorObserver<GalleryInfoBean>(UserPrefs.getInstance().logged ? ApiUrls.datingGallery : ApiUrls.visitorDatingGallery));
    }

    public Observable<List<UserBean>> getFollowList(int page, String uid, int type) {
        return Observable.fromCallable(() -> {
            // Same as getFollowPage plus targetUid, so the list belongs to another user. For
            // example, page 1, uid "77" and type 2 give
            // "?page=1&type=1&limit=20&attentionType=2&targetUid=77".
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page
                    + "&type=1&limit=20&attentionType=" + (type) + "&targetUid=" + uid;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public Observable<List<UserBean>> getFansList(int page, String uid) {
        return Observable.fromCallable(() -> {
            // Another user's fans list: type=2 with a targetUid, limit fixed at 20, and no
            // attentionType.
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page
                    + "&type=2&limit=20&targetUid=" + uid;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    /**
     * Reads a configuration endpoint by GET and emits its data as a BannerListModel.
     */
    public Observable<BannerListModel> getRongConfig() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.familyConfig);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(BannerListModel.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<BannerListModel>(ApiUrls.familyConfig));
    }

    /**
     * The response is parsed as a list of plain strings, and only that list is emitted.
     */
    public Observable<List<String>> getTags() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getCommonHobbiesAvatar);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(String.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<String>>(ApiUrls.getCommonHobbiesAvatar));
    }

    /**
     * Same shape as getRongConfig but against a different configuration endpoint. Both emit a
     * BannerListModel.
     */
    public Observable<BannerListModel> fetchChatInfo() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.businessConfig);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(BannerListModel.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<BannerListModel>(ApiUrls.businessConfig));
    }

    /**
     * The caller's bean has its url field overwritten on every subscription. The emitted value is
     * a separate object parsed from the server's response, not the bean that was passed in.
     */
    public Observable<VideoSpeedDatingBean> requestVideoMatch(VideoSpeedDatingBean videoSpeedDatingBean) {
        return Observable.fromCallable(() -> {
            // The bean itself is sent as the request.
            videoSpeedDatingBean.url = ApiUrls.buildServerUrl(ApiUrls.videoMatch);
            return videoSpeedDatingBean;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(VideoSpeedDatingBean.class))
                .map(response -> (VideoSpeedDatingBean) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<VideoSpeedDatingBean>(ApiUrls.videoMatch));
    }

    /**
     * doOnNext posts FollowChangeEvent(true, userId) only when a response is emitted, so a failed
     * request sends no event. The event follows ApiResponseParser and RxTransformer in the chain,
     * so only responses that pass both reach it.
     */
    public Observable<ApiResponse> addAttention(String userId) {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + userId;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(apiResponse -> EventBus.getDefault().post(new FollowChangeEvent(true, userId)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.attention));
    }

    /**
     * The path is a literal string written out twice, once for the request and once for the error
     * label, so both must be changed together.
     */
    public Observable<FriendLocationResponse> getMyLocation() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/myLocation");
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FriendLocationResponse.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/myLocation"));
    }

    /**
     * The uid is sent through BlackListRequest.setUid rather than the query string, and the whole
     * ApiResponse is emitted.
     */
    public Observable<ApiResponse> addBlack(String uid) {
        return Observable.fromCallable(() -> {
            BlackListRequest blackRequest = new BlackListRequest();
            blackRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
            blackRequest.setUid(uid);
            return blackRequest;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>("/user/addBlack"));
    }

    /**
     * Optional fields are copied only when they are non-null, so the request keeps its own
     * defaults for anything the caller leaves out. type, id, reason and des are always assigned.
     */
    public Observable<ApiResponse> reportUser(String type, String id, int reason, String des,
                                     File image, String fileId, String code,
                                     String videoUrl, String coverUrl) {
        return Observable.fromCallable(() -> {
            ReportRequest request = new ReportRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.appUserReport);
            request.type = type;
            request.id = id;
            request.reason = reason;
            request.desc = des;
            if (image != null) {
                request.pic = image;
            }
            // videoUrl is tied to fileId: when fileId is null, any videoUrl passed in is dropped
            // even if it is non-null.
            if (fileId != null) {
                request.fileId = fileId;
                request.videoUrl = videoUrl;
            }
            if (code!=null) {
                request.code = code;
            }
            if (coverUrl!=null) {
                request.imgUrl = coverUrl;
            }
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.appUserReport));
    }

    /**
     * Follows the same optional-field rules as reportUser, including dropping videoUrl when fileId
     * is null.
     */
    public Observable<ApiResponse> reportMoment(long momentId, int reason, String des,
                                       File image, String fileId, String code,
                                       String videoUrl, String coverUrl, boolean isDynamic) {
        return Observable.fromCallable(() -> {
            DynamicReportRequest request = new DynamicReportRequest();
            request.url = ApiUrls.buildServerUrl(isDynamic ? ApiUrls.reportMoment : ApiUrls.reportMomentReply);
            // isDynamic chooses both the endpoint and the field that carries the number. For
            // example, momentId 42 with isDynamic true sets momentId=42 on the moment endpoint,
            // while with isDynamic false it sets id=42 on the reply endpoint.
            if (isDynamic) {
                request.momentId = momentId;
            } else {
                request.id = momentId;
            }
            request.reason = reason;
            request.desc = des;
            if (image != null) {
                request.pic = image;
            }
            if (fileId != null) {
                request.fileId = fileId;
                request.videoUrl = videoUrl;
            }
            if (code!=null) {
                request.code = code;
            }
            if (coverUrl!=null) {
                request.imgUrl = coverUrl;
            }
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.reportMoment));
    }

    public Observable<List<FriendSearchModel>> searchFriends(String uid) {
        // Sends a GET whose id field carries the search term and emits the matching list.
        return Observable.fromCallable(() -> {
            FriendSearchRequest request = new FriendSearchRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/search");
            request.id = uid;
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(FriendSearchModel.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<FriendSearchModel>>("/mf/user/search"));
    }

    /**
     * Reads the nearby-match candidate endpoint by GET and emits the unwrapped ZeroMatchBean.
     */
    public Observable<ZeroMatchBean> getZeroMatch()  {
        return Observable.fromCallable(
                () -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.nearbyMatchCandidate);
                    final ChatRoomRequest request = new ChatRoomRequest();
                    request.url = url;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(ZeroMatchBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ZeroMatchBean>(ApiUrls.heartRecommend));
    }

    /**
     * The query is assembled at subscription time from FilterConfig.getSecondary(), so filter
     * changes made before subscribing take effect.
     */
    public Observable<List<VideoDateBean>> getVideoDateList(int page, int tab) {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged ? ApiUrls.datingList : ApiUrls.visitorDatingList) + "?page=" + page;
            FilterConfig filterConfig = FilterConfig.getSecondary();
            url += "&tab=" + (tab);
            url += "&minAge=" + filterConfig.ageMin;
            url += "&maxAge=" + filterConfig.ageMax;
            // The boolean isAuth becomes the number 1 or 0. For example, page 2, tab 1, ageMin 18,
            // ageMax 30, isAuth true and cid 5 give
            // "?page=2&tab=1&minAge=18&maxAge=30&type=1&cid=5".
            url += "&type=" + (filterConfig.isAuth ? 1 : 0);
            // cid is added only for tab 1. Every other tab leaves it out.
            if (tab == 1) {
                url += "&cid=" + filterConfig.cid;
            }
            request.url = url;
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(VideoDateBean.class))
                .compose(new RxTransformer<>())
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<List<VideoDateBean>>(UserPrefs.getInstance().logged ? ApiUrls.datingList : ApiUrls.visitorDatingList));
    }

    /**
     * Encodes open as 1 and closed as 0 through setType.
     */
    public Observable<ApiResponse> switchVideoDate(boolean open) {
        return Observable.fromCallable(() -> {
            SwitchVideoDateRequest request = new SwitchVideoDateRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingSwitch);
            request.setType(open ? 1 : 0);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.datingSwitch));
    }

    /**
     * Unlike the other switches, this one passes the boolean to the request unchanged instead of
     * mapping it to a number.
     */
    public Observable<ApiResponse> switchVideoRecommend(boolean status) {
        return Observable.fromCallable(() -> {
            SwitchVideoRecommendRequest request = new SwitchVideoRecommendRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.changeAutoCallStatus);
            request.setStatus(status);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.changeAutoCallStatus));
    }

    /**
     * Sends a GET and unwraps the data after RxTransformer, in the same order as getGallery.
     */
    public Observable<VideoDateStatusBean> getVideoDateStatus() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingInfo);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(VideoDateStatusBean.class))
                .compose(new RxTransformer<>())
                .map(response -> (VideoDateStatusBean) response.data)
                .doOnEach(new UrlErrorObserver<VideoDateStatusBean>(ApiUrls.datingInfo));
    }

    /**
     * POSTs with no parameters and emits only the unwrapped CheckVideoSpeedBean.
     */
    public Observable<CheckVideoSpeedBean> checkVideoSpeed() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingRecommendList);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(CheckVideoSpeedBean.class))
                .map(response -> (CheckVideoSpeedBean) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<CheckVideoSpeedBean>(ApiUrls.datingRecommendList));
    }

    /**
     * The response is parsed by ObjectParser with ApiResponse as the data type, and the data field
     * is emitted. That is the inner object, not the outer response.
     */
    public Observable<ApiResponse> fetchNoticeStatus() {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.checkVideoMatch);
            return request;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(ApiResponse.class))
                .map(response -> (ApiResponse) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.checkVideoMatch));
    }

    /**
     * On maps to 1 and off maps to -1, not 0, which differs from switchVideoDate.
     */
    public Observable<ApiResponse> switchAutoPickup(boolean open) {
        return Observable.fromCallable(() -> {
            AutoPickupSwitchRequest request = new AutoPickupSwitchRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.autoGreetAuth);
            request.setAuthStatus(open ? 1 : -1);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.autoGreetAuth));
    }

    /**
     * Mirrors addAttention: a successful response posts FollowChangeEvent(false, userId), and a
     * failure posts nothing.
     */
    public Observable<ApiResponse> removeAttention(String userId) {
        return Observable.fromCallable(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + userId;
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(apiResponse -> EventBus.getDefault().post(new FollowChangeEvent(false, userId)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    /**
     * Mirrors addBlack against the removal path and emits the whole ApiResponse.
     */
    public Observable<ApiResponse> removeBlack(String uid) {
        return Observable.fromCallable(() -> {
            BlackListRequest request = new BlackListRequest();
            request.url = ApiUrls.buildServerUrl("/user/remBlack");
            request.setUid(uid);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/user/remBlack"));
    }

    /**
     * Greets the given users. Returns null when no ids are given.
     */
    public Observable<ResponseWrapper<PickupResult>> pickupUsers(String[] ids, long dynamicId, int type, String msg) {
        // A null ids array throws NullPointerException here, before any Observable is built.
        if (ids.length > 0) {
            StringBuilder idBuilder = new StringBuilder();
            for (String id : ids) {
                idBuilder.append(id + ",");
            }
            // Each id is appended with a trailing comma, and the last character is then removed.
            // For example, {"12", "34"} builds "12,34," and becomes "12,34". Because ids.length >
            // 0 guarantees at least one comma, the delete always has a character to remove.
            idBuilder.delete(idBuilder.length() - 1, idBuilder.length());
            // The joined ids are built and logged when the method is called, not when the result
            // is subscribed. The lambda captures that builder, so every subscription sends the
            // same string.
            DebugLog.log(TAG, "pickupUser ids:[" + idBuilder.toString() + "] dynamicId:" + dynamicId, true);
            return Observable.fromCallable(() -> {
                PickupRequest request = new PickupRequest();
                request.setFrom(type);
                request.setMsg(msg);
                request.url = ApiUrls.buildServerUrl(ApiUrls.businessGreet);
                request.setToUids(idBuilder.toString());
                // A moment id is attached only when it is positive, so 0 or a negative value
                // greets without one.
                if (dynamicId > 0) {
                    request.setMomentId(dynamicId);
                }
                return request;
            })
                    .flatMap(NetworkService.getInstance()::postRequest)
                    .compose(new ObjectParser<>(PickupResult.class))
                    .compose(new RxTransformer<>())
                    .doOnEach(new UrlErrorObserver<>(ApiUrls.businessGreet));
        }
        return null;
    }

    /**
     * The red packet id is set through setRedPacketId, and the emitted value is the unwrapped
     * OpenRedEnvelopeBean.
     */
    public Observable<OpenRedEnvelopeBean> openRedEnvelope(String id) {
        return Observable.fromCallable(() -> {
            OpenRedEnvelopeRequest request = new OpenRedEnvelopeRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.receiveRedPacket);
            request.setRedPacketId(id);
            return request;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(OpenRedEnvelopeBean.class))
                .map(response -> (OpenRedEnvelopeBean) response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<OpenRedEnvelopeBean>(ApiUrls.receiveRedPacket));
    }
}
