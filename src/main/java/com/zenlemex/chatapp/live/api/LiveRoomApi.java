/*
 * Wraps each live-room server endpoint in a cold RxJava Observable. Every method builds its
 * request object inside Observable.fromCallable, so the URL and fields are assembled only when a
 * subscriber arrives. The request then goes to the NetworkService singleton through postRequest or
 * sendJson. The reply is parsed by ApiResponseParser, ObjectParser or ListParser, and the typed
 * beans are unwrapped from the response's data field. A UrlErrorObserver keyed by the endpoint
 * path is attached last. The class keeps no fields besides its singleton, and only slideRoom reads
 * outside state, the shared SlideCacheBean.
 */
package com.zenlemex.chatapp.live.api;

import android.text.TextUtils;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.calridex.live.model.LiveState;
import com.lormedex.calridex.tool.codec.TextDecoder;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.live.event.EntrySource;
import com.zenlemex.chatapp.live.model.ActivityRecordBean;
import com.zenlemex.chatapp.live.model.AnchorBean;
import com.zenlemex.chatapp.live.model.GetLiveAudiences;
import com.zenlemex.chatapp.live.model.LiveBeautyEffect;
import com.lormedex.calridex.live.model.LiveBroadcastCard;
import com.zenlemex.chatapp.live.model.LiveFansRankBean;
import com.zenlemex.chatapp.live.model.LiveGame;
import com.zenlemex.chatapp.live.model.LiveOpenBoxBean;
import com.lormedex.calridex.live.model.LivePackage;
import com.lormedex.calridex.live.model.LiveRoomConfig;
import com.zenlemex.chatapp.live.model.LiveRoomExtraInfo;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.lormedex.calridex.live.model.http.PKRankBean;
import com.zenlemex.chatapp.live.model.PushAddrBean;
import com.lormedex.calridex.live.model.http.EncryptLiveAddress;
import com.zenlemex.chatapp.live.model.RankInfoBean;
import com.zenlemex.chatapp.live.model.RoomDetailBean;
import com.zenlemex.chatapp.live.model.SlideCacheBean;
import com.zenlemex.chatapp.live.model.SocialStatusBean;
import com.zenlemex.chatapp.live.model.UserInfoBean;
import com.zenlemex.chatapp.live.model.UserWealthBean;
import com.lormedex.calridex.live.model.http.request.LiveRoomRequest;
import com.lormedex.calridex.live.model.http.request.LiveBoxRequest;
import com.lormedex.calridex.live.model.http.request.PKRankRequset;
import com.zenlemex.chatapp.liveroom.request.RidRequest;
import com.zenlemex.chatapp.liveroom.request.RoomConfigRequest;
import com.zenlemex.chatapp.liveroom.request.RoomIdRequest;
import com.lormedex.calridex.live.model.http.request.MarkMsgSendedRequest;
import com.zenlemex.chatapp.liveroom.request.SlideRequest;
import com.zenlemex.chatapp.liveroom.request.ViewReportRequest;
import com.lormedex.calridex.live.model.http.request.SetRoomInfoRequest;

import app.logging.core.Log2;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.GsonUtils;

public class LiveRoomApi {
    /**
     * Eagerly created single instance. The class holds no other fields, so every caller shares the
     * same stateless API object.
     */
    private static final LiveRoomApi instance = new LiveRoomApi();

    private LiveRoomApi() {
    }

    /**
     * Returns the eager singleton; no lazy initialisation or locking is needed because the field
     * is set when the class loads.
     */
    public static LiveRoomApi getInstance() {
        return instance;
    }

    /**
     * Sends a room message as a JSON body and emits the parsed ApiResponse rather than a typed
     * bean. The type field is 1 when isLove is true and 2 otherwise.
     */
    public Observable<ApiResponse> sendRoomMessage(final String rid, final boolean isLove) {
        // Deferring construction with fromCallable means each subscription builds a fresh request
        // and resolves the server URL at that moment, not when this method is called.
        return Observable.fromCallable(() -> {
            MarkMsgSendedRequest msgRequest = new MarkMsgSendedRequest();
            msgRequest.rid = rid;
            msgRequest.type = isLove ? 1 : 2;
            msgRequest.url = ApiUrls.buildServerUrl( "/roomV5/sendMsg");
            return msgRequest;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>("/roomV5/sendMsg"));
    }

    // 开箱子
    public Observable<LiveOpenBoxBean> openBox(String mid, String boxId, String rid) {
        // The request carries mid and boxId, plus rid when one is given; the reply's data is cast
        // to LiveOpenBoxBean.
        return Observable.fromCallable(() -> {
            LiveBoxRequest request = new LiveBoxRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.openBox);
            request.boxId = boxId;
            request.mid = mid;
            // A null rid leaves the request's rid field at whatever LiveBoxRequest starts with, so
            // opening a box outside a room sends no room id from here.
            if (rid != null) {
                request.rid = rid;
            }
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveOpenBoxBean.class))
                .map(resp -> (LiveOpenBoxBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<LiveOpenBoxBean>(ApiUrls.openBox));
    }

    /**
     * Posts an empty ChatRoomRequest to the room-config URL endpoint and hands back the untyped
     * ApiResponse for the caller to read.
     */
    public Observable<ApiResponse> getRoomConfigUrl() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.roomConfigUrl);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.roomConfigUrl));
    }

    /**
     * Removes an admin by putting the uid in the query string rather than the body. For example,
     * uid 42 produces the roomConfig-style URL ending in ?unsetAdminUid=42.
     */
    public Observable<ApiResponse> unsetAdmin(String uid) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.unsetAdmin);
            url += "?unsetAdminUid=" + uid;
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.unsetAdmin));
    }

    /**
     * Reports the viewer's screen size for a room. The values go into ScreenReportRequest, where
     * roomId is serialised under the name rid.
     */
    public Observable<ApiResponse> reportScreenSize(String rid, int screenWidth, int screenHeight) {
        return Observable.fromCallable(() -> {
            ScreenReportRequest request = new ScreenReportRequest();
            request.url = ApiUrls.buildServerUrl("/room/reportScreen");
            request.roomId = rid;
            request.screenWidth = screenWidth;
            request.screenHeight = screenHeight;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>("/room/reportScreen"));
    }

    /**
     * No parser is composed here, so the Observable emits the raw String that postRequest yields,
     * and the caller must interpret it.
     */
    public Observable<String> viewReport(String id, String via) {
        return Observable.fromCallable(() -> {
            ViewReportRequest request = new ViewReportRequest();
            request.url = ApiUrls.buildServerUrl("/report/view");
            request.reportId = id;
            // The entry source is passed through EntrySource.normalizeSource before sending,
            // unlike getRoomInfoWithSource, which sends its via value unchanged.
            request.source = EntrySource.normalizeSource(via);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new RxTransformer<String>())
                .doOnEach(new UrlErrorObserver<String>("/report/view"));
    }

    /**
     * Mirror of unsetAdmin: the uid travels as the setAdminUid query parameter on the setAdmin
     * endpoint.
     */
    public Observable<ApiResponse> setAdmin(String uid) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.setAdmin);
            url += "?setAdminUid=" + uid;
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.setAdmin));
    }

    /**
     * Updates the room's title, location, tags, cover picture and the share flag. isSynToDynamic
     * is sent as the share field.
     */
    public Observable<ApiResponse> updateRoomInfo(String rid, String picPath, String title, boolean isSynToDynamic, String location,
                                         String tagIds) {
        return Observable.fromCallable(() -> {
            SetRoomInfoRequest request = new SetRoomInfoRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateAnnouncement);
            request.rid = rid;
            request.title = title;
            request.share = isSynToDynamic;
            request.location = location;
            request.tagIds = tagIds;
            // An empty or null picPath sends no picture, and any other value is wrapped in a File.
            // The path is not checked for existence here, so a missing file reaches the network
            // layer as is.
            request.pic = TextUtils.isEmpty(picPath) ? null : new File(picPath);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.updateAnnouncement));
    }

    /**
     * Asks the server for the neighbouring room when the user swipes; direction is the literal
     * string up or down. The result is the RoomDetailBean taken from the response data.
     */
    public Observable<RoomDetailBean> slideRoom(String rid, boolean up) {
        return Observable.fromCallable(() -> {
            SlideRequest request = new SlideRequest();
            request.rid = rid;
            request.direction = up ? "up" : "down";
            // Only upward slides attach the list of already-passed anchor ids from the shared
            // SlideCacheBean; downward slides never send it.
            if (up) {
                // 上滑时带上缓存中的主播 id
                SlideCacheBean slideCacheBean = SlideCacheBean.INSTANCE;
                // The size check skips setPassMids for an empty cache, so an up slide with nothing
                // cached sends the request without passMids.
                if (slideCacheBean.size() > 0) {
                    request.setPassMids(slideCacheBean.getPassMids());
                    // Logs the same passMids list that was just attached, for debugging the slide
                    // order.
                    Log2.d(slideCacheBean.getPassMids());
                }
            }
            request.url = ApiUrls.buildServerUrl("/room/slideUpOrDown");
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(RoomDetailBean.class))
                .map(resp -> (RoomDetailBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<RoomDetailBean>("/room/slideUpOrDown"));
    }

    /**
     * Posts mid to the getModeratorGuards endpoint and emits the data list parsed as
     * ActivityRecordBean items.
     */
    public Observable<List<ActivityRecordBean>> getMicList(String mid) {
        return Observable.fromCallable(() -> {
            LiveRoomRequest request = new LiveRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getModeratorGuards);
            request.mid = mid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(ActivityRecordBean.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<ActivityRecordBean>>(ApiUrls.getModeratorGuards));
    }

    /**
     * Sends rid as a JSON RidRequest and casts the data to GetLiveAudiences. getSocialOnlineUsers
     * uses the same shape against a different path.
     */
    public Observable<GetLiveAudiences> getOnlineAudiences(String rid) {
        return Observable.fromCallable(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/room/getOnlineUsers");
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(GetLiveAudiences.class))
                .map(resp -> (GetLiveAudiences) resp.data)
                .doOnEach(new UrlErrorObserver<GetLiveAudiences>("/room/getOnlineUsers"));
    }

    /**
     * Fetches the beauty effect list with an empty request; the data list is parsed into
     * LiveBeautyEffect items.
     */
    public Observable<List<LiveBeautyEffect>> getBeautyEffects() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl("/effect/index");
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(LiveBeautyEffect.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<LiveBeautyEffect>>("/effect/index"));
    }

    /**
     * Fetches the broadcast card with an empty request and casts the data to LiveBroadcastCard.
     * This chain composes no RxTransformer before the error observer.
     */
    public Observable<LiveBroadcastCard> getBroadcastCard() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.broadcast);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveBroadcastCard.class))
                .map(resp -> (LiveBroadcastCard) resp.data)
                .doOnEach(new UrlErrorObserver<LiveBroadcastCard>(ApiUrls.broadcast));
    }

    // 直播间 游戏列表
    public Observable<List<LiveGame>> getGameList(String rid) {
        // Sends rid as JSON to the config-center game menu and emits the data list of LiveGame
        // items.
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl("/configCenter/gameListMenu");
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ListParser<>(LiveGame.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<LiveGame>>("/configCenter/gameListMenu"));
    }

    /**
     * Posts mid to the getGuardGifts endpoint and parses the reply as a list of LiveGift.
     * getRoomGiftList builds the same element type from a room id instead.
     */
    public Observable<List<LiveGift>> getGiftList(String mid) {
        return Observable.fromCallable(() -> {
            LiveRoomRequest request = new LiveRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getGuardGifts);
            request.mid = mid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(LiveGift.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<LiveGift>>(ApiUrls.getGuardGifts));
    }

    /**
     * Sends mid as a query parameter to getHotRankInfo and emits the reply as a RankInfoBean.
     */
    public Observable<RankInfoBean> getUserInfo(String mid) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getHotRankInfo);
            url += "?mid=" + mid;
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RankInfoBean.class))
                .map(resp -> (RankInfoBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<RankInfoBean>(ApiUrls.getHotRankInfo));
    }

    /**
     * Builds a fixed page size of 10 into the query. For example, rid r1, rankType day and page 2
     * give ?rid=r1&type=day&page=2&limit=10. getFansRankList hits the same URL but parses a list
     * of UserWealthBean instead of one LiveFansRankBean.
     */
    public Observable<LiveFansRankBean> getFansRank(String rid, String rankType, int page) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getRoomRankList);
            url += "?rid=" + rid + "&type=" + rankType + "&page=" + page + "&limit=10";
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveFansRankBean.class))
                .map(resp -> (LiveFansRankBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<LiveFansRankBean>(ApiUrls.getRoomRankList));
    }

    /**
     * Asks the canILive endpoint whether the current user may go live. Here RxTransformer is
     * composed before the cast to LiveState, the reverse of the order most other methods use.
     */
    public Observable<LiveState> getLiveState() {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.canILive);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveState.class))
                .compose(new RxTransformer<>())
                .map(resp -> (LiveState) resp.data)
                .doOnEach(new UrlErrorObserver<LiveState>(ApiUrls.canILive));
    }

    /**
     * Resolves the push address in steps. First the reply is parsed as EncryptLiveAddress, then
     * its encrypted field is run through TextDecoder. The decoded text is parsed as JSON into
     * PushAddrBean, and only its pushAddr string is emitted.
     */
    public Observable<String> getRoomStreamUrl(String rid) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.requestLiveAddress);
            url += "?rid=" + rid;
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(EncryptLiveAddress.class))
                .map(resp -> (EncryptLiveAddress) resp.data)
                .map(resp -> {
                    // 先解码，再解析为推流地址
                    String content = TextDecoder.decode(resp.encrypted);
                    // If the decoded text is not valid PushAddrBean JSON, the exception thrown
                    // inside this map reaches the subscriber as onError instead of crashing the
                    // caller.
                    return (PushAddrBean) GsonUtils.getInstance().fromJson(content, PushAddrBean.class);
                })
                .map(pushAddr -> pushAddr.pushAddr)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<String>(ApiUrls.requestLiveAddress));
    }

    /**
     * Sends mid as JSON to the PK rank endpoint and casts the data to PKRankBean.
     */
    public Observable<PKRankBean> getPkRank(String mid) {
        return Observable.fromCallable(() -> {
            PKRankRequset request = new PKRankRequset();
            request.url = ApiUrls.buildServerUrl(ApiUrls.pkRank);
            request.mid = mid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(PKRankBean.class))
                .map(resp -> (PKRankBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<PKRankBean>(ApiUrls.pkRank));
    }

    /**
     * Sends rid as JSON to getPackageInfo and casts the data to LivePackage.
     */
    public Observable<LivePackage> getLivePackage(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.rid = rid;
            request.url = ApiUrls.buildServerUrl(ApiUrls.getPackageInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LivePackage.class))
                .map(resp -> (LivePackage) resp.data)
                .doOnEach(new UrlErrorObserver<LivePackage>(ApiUrls.getPackageInfo));
    }

    /**
     * Pages through the room list. page and status are always in the query, but type is added only
     * when it is non-empty and limit only when pageSize is above zero, so 0 leaves the page size
     * to the server. For example, page 1, status 0, empty type and pageSize 20 give
     * ?page=1&status=0&limit=20.
     */
    public Observable<List<AnchorBean>> getAnchorList(int page, String type, int status, int pageSize) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getRooms);
            url += "?page=" + page + "&status=" + status;
            if (!TextUtils.isEmpty(type)) {
                url += "&type=" + type;
            }
            if (pageSize > 0) {
                url += "&limit=" + pageSize;
            }
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(AnchorBean.class))
                .map(resp -> resp.data)
                .doOnEach(new UrlErrorObserver<List<AnchorBean>>(ApiUrls.getRooms));
    }

    /**
     * Loads the room configuration. When onlyShare is true, the request is the RoomConfigRequest
     * subclass with type set to 1; otherwise it is a plain RoomIdRequest carrying only rid.
     */
    public Observable<LiveRoomConfig> getRoomConfig(String rid, boolean onlyShare) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = onlyShare ? new RoomConfigRequest() : new RoomIdRequest();
            // The cast in the next line is guarded by the same flag that chose the subclass one
            // line up, so it cannot fail.
            if (onlyShare) {
                ((RoomConfigRequest) request).type = 1;
            }
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Config);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LiveRoomConfig.class))
                .map(resp -> (LiveRoomConfig) resp.data)
                .doOnEach(new UrlErrorObserver<LiveRoomConfig>(ApiUrls.getRoomV5Config));
    }

    /**
     * Posts rid to getRoomExtraInfo through postRequest. getRoomExtraDetail returns the same
     * LiveRoomExtraInfo type but sends JSON to the V5 endpoint.
     */
    public Observable<LiveRoomExtraInfo> getRoomExtraInfo(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomExtraInfo);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveRoomExtraInfo.class))
                .map(resp -> (LiveRoomExtraInfo) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<LiveRoomExtraInfo>(ApiUrls.getRoomExtraInfo));
    }

    /**
     * Sends rid as JSON to the V5 extra-info endpoint and casts the data to LiveRoomExtraInfo.
     */
    public Observable<LiveRoomExtraInfo> getRoomExtraDetail(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5ExtraInfo);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LiveRoomExtraInfo.class))
                .map(resp -> (LiveRoomExtraInfo) resp.data)
                .doOnEach(new UrlErrorObserver<LiveRoomExtraInfo>(ApiUrls.getRoomV5ExtraInfo));
    }

    /**
     * Sends rid as JSON and casts the data to a LiveRoomGifts object, as opposed to the flat list
     * that getRoomGiftList returns.
     */
    public Observable<LiveRoomGifts> getRoomGifts(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Gifts);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LiveRoomGifts.class))
                .map(resp -> (LiveRoomGifts) resp.data)
                .doOnEach(new UrlErrorObserver<LiveRoomGifts>(ApiUrls.getRoomV5Gifts));
    }

    /**
     * Fetches the room's V5 info by rid alone; getRoomInfoWithSource calls the same endpoint but
     * also sends where the user came from.
     */
    public Observable<LiveRoomInfoBean> getRoomInfo(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Info);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LiveRoomInfoBean.class))
                .map(resp -> (LiveRoomInfoBean) resp.data)
                .doOnEach(new UrlErrorObserver<LiveRoomInfoBean>(ApiUrls.getRoomV5Info));
    }

    /**
     * Adds the via value as source exactly as given, without the normalisation that viewReport
     * applies.
     */
    public Observable<LiveRoomInfoBean> getRoomInfoWithSource(String rid, String via) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Info);
            request.rid = rid;
            request.source = via;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(LiveRoomInfoBean.class))
                .map(resp -> (LiveRoomInfoBean) resp.data)
                .doOnEach(new UrlErrorObserver<LiveRoomInfoBean>(ApiUrls.getRoomV5Info));
    }

    /**
     * Checks whether a room is currently playing by sending rid as JSON, and emits the
     * SocialStatusBean from the data field.
     */
    public Observable<SocialStatusBean> isRoomPlaying(String rid) {
        return Observable.fromCallable(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/roomV5/isPlaying");
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(SocialStatusBean.class))
                .map(resp -> (SocialStatusBean) resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<SocialStatusBean>("/roomV5/isPlaying"));
    }

    /**
     * The uid parameter is sent under the query name mid to the getAdmins endpoint; the reply is a
     * list of UserInfoBean.
     */
    public Observable<List<UserInfoBean>> getRoomManagers(String uid) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getAdmins);
            request.url += "?mid=" + uid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserInfoBean.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserInfoBean>>(ApiUrls.getAdmins));
    }

    /**
     * Sends rid as JSON to the getRoomV5Weapons endpoint and parses the data as a list of
     * LiveGift.
     */
    public Observable<List<LiveGift>> getRoomGiftList(String rid) {
        return Observable.fromCallable(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Weapons);
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ListParser<>(LiveGift.class))
                .map(resp -> resp.data)
                .doOnEach(new UrlErrorObserver<List<LiveGift>>(ApiUrls.getRoomV5Weapons));
    }

    /**
     * Uses the same URL and fixed limit of 10 as getFansRank, but emits the data as a list of
     * UserWealthBean.
     */
    public Observable<List<UserWealthBean>> getFansRankList(String rid, String rankType, int page) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getRoomRankList);
            url += "?rid=" + rid + "&type=" + rankType + "&page=" + page + "&limit=10";
            request.url = url;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(UserWealthBean.class))
                .map(resp -> resp.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<List<UserWealthBean>>(ApiUrls.getRoomRankList));
    }

    /**
     * Same RidRequest and GetLiveAudiences shape as getOnlineAudiences, but it targets the social
     * audio room's online-user path.
     */
    public Observable<GetLiveAudiences> getSocialOnlineUsers(String rid) {
        return Observable.fromCallable(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/socialRoomAudio/getOnlineUsers");
            return request;
        }).flatMap(NetworkService.getInstance()::sendJson)
                .compose(new ObjectParser<>(GetLiveAudiences.class))
                .map(resp -> (GetLiveAudiences) resp.data)
                .doOnEach(new UrlErrorObserver<GetLiveAudiences>("/socialRoomAudio/getOnlineUsers"));
    }
}
