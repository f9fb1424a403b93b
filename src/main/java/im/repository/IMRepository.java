/*
 * Builds server requests for instant-messaging features and exposes each one as an RxJava
 * Observable on a single shared instance. Every public method wraps request construction in
 * Observable.fromCallable, so the request object is built only when someone subscribes. The
 * request is posted with NetworkService.postRequest and the reply is converted by ListParser,
 * ObjectParser or ApiResponseParser, usually keeping only its data field. Most chains also apply
 * RxTransformer and attach a UrlErrorObserver tagged with the endpoint path. Private build*
 * helpers assemble request objects from getBaseUrl plus a path. A few chains also push results
 * elsewhere: the coin balance goes to UserInfoConfig, follow changes go to EventBus, and avatars
 * are preloaded.
 */
package im.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lormedex.calridex.event.FollowChangeEvent;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.db.model.ConversationReportInfo;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.basemodule.model.ImUserStautsBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.bean.BannerListModel;
import com.gj.rong.bean.CanChatBean;
import com.gj.rong.bean.SeenMeBean;
import com.gj.rong.model.AuthStatusInfo;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.BatchUidRequest;
import com.gj.rong.model.BusinessActivityBean;
import com.gj.rong.model.CallLogBean;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftSendRequest;
import com.gj.rong.model.ImageInfo2;
import com.gj.rong.model.ImageItem;
import com.gj.rong.model.MomentRequest;
import com.gj.rong.model.MsgTypeRequest;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.RemarkRequest;
import com.gj.rong.model.RoomGiftResponse;
import com.gj.rong.model.RoomMessageResponse;
import com.gj.rong.model.RoomRequest;
import com.gj.rong.model.RoomTypeRequest;
import com.gj.rong.model.SearchRequest;
import com.gj.rong.model.SendRedPackageRequest;
import com.gj.rong.model.UserIdRequest;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.room.message.RedPackageInfo;

import app.message.request.FromUidsRequest;
import app.message.request.MessageRequest;
import app.message.request.ToUidRequest;
import app.message.request.ToUidsRequest;
import app.message.request.ToUidsTypeRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import image.loader.log.DebugLog;
import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ListParser;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * im的网络请求 repository
 */
public class IMRepository {
    /**
     * Log tag passed to DebugLog by the send methods below.
     */
    private static final String TAG = "IMRepository";
    /**
     * Eagerly created singleton; the private constructor below makes getInstance the only way to
     * obtain it.
     */
    private static final IMRepository INSTANCE = new IMRepository();

    private IMRepository() {
    }

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    /**
     * ids is sent unchanged as the toUids field; buildUserStatusRequest adds a type value chosen
     * from the current user's gender. observeOn(Schedulers.io()) sits after fromCallable, so the
     * request is built on the subscribing thread while postRequest and parsing run on the io
     * scheduler. No RxTransformer is applied, so the caller decides where results are observed.
     */
    public Observable<List<ImUserStautsBean>> getUserStatuses(@NonNull String ids) {
        return Observable.fromCallable(() -> buildUserStatusRequest(ids))
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(ImUserStautsBean.class))
                .map(dataResult -> dataResult.data);
    }


    /**
     * Hits the same endpoint as loadUserInfoAndAvatars, but the caller passes the uid list already
     * joined into one string.
     */
    public Observable<List<IMUserInfo>> getIMUserInfos(@NonNull String ids) {
        return Observable.fromCallable(() -> buildUserInfoRequest(ids))
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(IMUserInfo.class))
                .map(dataResult -> dataResult.data);
    }

    /**
     * Fetches user infos for a list of uids, then preloads every returned avatar into the given
     * activity before the subscriber receives the list.
     */
    public Observable<List<IMUserInfo>> loadUserInfoAndAvatars(@NonNull List<String> ids, FragmentActivity activity) {
        return Observable.fromCallable(() -> buildUserInfoListRequest(ids))
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(IMUserInfo.class))
                .map(dataResult -> dataResult.data)
                .doOnNext(new Consumer<List<IMUserInfo>>() {
                    @Override
                    public void accept(List<IMUserInfo> list) throws Exception {
                        // A null or empty result skips preloading, and the list is still passed
                        // downstream unchanged.
                        if (list != null && !list.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (IMUserInfo userInfo : list) {
                                // Each headPic is collected as returned, one entry per user, with
                                // no filtering.
                                images.add(userInfo.headPic);
                            }
                            // Runs inside doOnNext after observeOn(io), so preloading is started
                            // from the io thread and an exception here turns the emission into
                            // onError.
                            ImagePreloader.preload(activity, images);
                        }
                    }
                });
    }

    /**
     * The UrlErrorObserver tag is the same literal path that buildIntimacyRequest uses for the
     * URL.
     */
    public Observable<List<IntimacyEntity>> getIntimacy(@NonNull String ids) {
        return Observable.fromCallable(() -> buildIntimacyRequest(ids))
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(IntimacyEntity.class))
                .map(dataResult -> dataResult.data)
                .doOnEach(new UrlErrorObserver<>("/mf/message/getIntimacy"));
    }

    /**
     * A parameterless request: the request object carries only the URL.
     */
    public Observable<List<ImageItem>> getActivities() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl("/mf/index/getActivities");
                    return request;
                })
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(ImageItem.class))
                .compose(new RxTransformer<>())
                .map((result) -> result.data)
                .doOnEach(new UrlErrorObserver<>("/mf/index/getActivities"));
    }

    /**
     * 获取 moment 相关数据详情
     */
    public Observable<UserRelationInfo> getMomentDetail(String toUid, int momentId) {
        // No observeOn here, so the request is built and posted on the subscribing thread unless
        // postRequest switches threads itself. extra is always sent as 1.
        return Observable.fromCallable(() -> {
                            MomentRequest request = new MomentRequest();
                            request.url = ApiUrls.buildServerUrl(ApiUrls.getChatInfo);
                            request.toUid = toUid;
                            request.momentId = momentId;
                            request.extra = 1;
                            return request;
                        }
                )
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserRelationInfo.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getChatInfo));
    }

    /**
     * 获取自动问候内容
     */
    public Observable<AutoGreetContentBean> getAutoGreetContent() {
        // Same shape as getActivities, but the single-object reply is parsed with ObjectParser
        // instead of a list.
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getAutoGreetContent);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(AutoGreetContentBean.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getAutoGreetContent));
    }

    /**
     * Unlike most methods, map runs before RxTransformer here. The error tag is the literal
     * "/social/getConfig" rather than ApiUrls.socialConfig.
     */
    public Observable<BusinessActivityBean> getSocialConfig() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.socialConfig);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(BusinessActivityBean.class))
                .map((response) -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/social/getConfig"));
    }


    /**
     * type is sent in the request; the parsed AuthStatusInfo is returned to the caller.
     */
    public Observable<AuthStatusInfo> getCoinBalance(int type) {
        return Observable.fromCallable(() -> {
                    MsgTypeRequest request = new MsgTypeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getCoinBalance);
                    request.type = type;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(AuthStatusInfo.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnNext((infoResp) -> UserInfoConfig.getInstance().updateCoin(infoResp.mfCoin))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getCoinBalance));
    }

    /**
     * Parses into the same LiveRoomGifts type as getRoomGifts, but uses the businessAllGiftListUrl
     * endpoint.
     */
    public Observable<LiveRoomGifts> getLiveRoomGifts() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessAllGiftListUrl);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveRoomGifts.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.businessAllGiftListUrl));
    }

    /**
     * Same as getLiveRoomGifts apart from the endpoint constant MF_BUSINESS_ALL_GIFT_LIST.
     */
    public Observable<LiveRoomGifts> getRoomGifts() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.MF_BUSINESS_ALL_GIFT_LIST);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveRoomGifts.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.MF_BUSINESS_ALL_GIFT_LIST));
    }

    /**
     * The type argument is sent in the roomType field.
     */
    public Observable<RoomMessageResponse> sendAnimation(String roomId, int type) {
        return Observable.fromCallable(() -> {
                    RoomTypeRequest request = new RoomTypeRequest();
                    request.url = ApiUrls.buildServerUrl("/mf/chatRoom/sendAnimation");
                    request.roomId = roomId;
                    request.roomType = type;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RoomMessageResponse.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/sendAnimation"));
    }

    /**
     * The endpoint depends on the keyword. For example, null or "" requests "/mf/business/hotEmo"
     * with no keyword field, while "cat" requests "/mf/business/emoSearch" with keyword "cat". The
     * UrlErrorObserver tag is the emoSearch path in both cases.
     */
    public Observable<List<ImageInfo2>> searchEmoji(final String keyword) {
        return Observable.fromCallable(() -> {
                    SearchRequest searchUser = new SearchRequest();
                    if (TextUtils.isEmpty(keyword)) {
                        searchUser.url = ApiUrls.buildServerUrl("/mf/business/hotEmo");
                    } else {
                        searchUser.url = ApiUrls.buildServerUrl("/mf/business/emoSearch");
                        searchUser.keyword = keyword;
                    }
                    return searchUser;
                })
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(ImageInfo2.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>("/mf/business/emoSearch"));
    }

    /**
     * Sends the non-empty chat uids of the given conversations as one comma-joined string, and
     * returns the raw ApiResponse without RxTransformer.
     */
    public Observable<ApiResponse> readMessages(List<ConversationReportInfo> messages) {
        return Observable.fromCallable(() -> {
                    StringBuilder uids = new StringBuilder();
                    // Every appended uid is followed by a comma, so the string keeps a trailing
                    // comma. For example, uids "a", "" and "b" give "a,b,", and an empty list
                    // gives "". A null list throws inside the callable and reaches the subscriber
                    // as onError.
                    for (int i = 0; i < messages.size(); i++) {
                        String msgId = messages.get(i).getChatUid();
                        if (!TextUtils.isEmpty(msgId)) {
                            uids.append(msgId);
                            uids.append(",");
                        }
                    }
                    BatchUidRequest initRequest = new BatchUidRequest();
                    initRequest.url = ApiUrls.buildServerUrl("/mf/message/readMsg");
                    initRequest.toUids = uids.toString();
                    return initRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .doOnEach(new UrlErrorObserver<>("/mf/message/readMsg"));
    }

    /**
     * The red packet id is sent in the generic id field, together with the room id.
     */
    public Observable<RedPackageInfo> openRedPacket(String redPackageId, String roomId) {
        return Observable.fromCallable(() -> {
                    RoomRequest request = new RoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.openRedPackage);
                    request.id = redPackageId;
                    request.roomId = roomId;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RedPackageInfo.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.openRedPackage));
    }

    /**
     * Logging happens when the method is called, not when the Observable is subscribed, so every
     * call is logged even if it is never subscribed. giftNum travels as a String.
     */
    public Observable<RoomGiftResponse> sendGift(String roomId, String toUid, String giftId, String giftNum) {
        DebugLog.log(TAG, "sendGift: toUid:" + toUid
                + " giftId:" + giftId + " giftNum:" + giftNum, true);
        return Observable.fromCallable(() -> {
                    GiftSendRequest request = new GiftSendRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendChatRoomGift);
                    request.toUid = toUid;
                    request.roomId = roomId;
                    request.giftId = giftId;
                    request.giftNum = giftNum;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RoomGiftResponse.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.sendChatRoomGift));
    }

    /**
     * request.toString() is evaluated immediately, so a null request throws at call time instead
     * of through onError. On subscription the callable writes url and roomId into the caller's own
     * request object.
     */
    public Observable<RedPackageInfo> sendRoomRedPacket(String roomId, SendRedPackageRequest request) {
        DebugLog.log(TAG, "roomSendRedPackage: roomId:" + roomId + " request:" + request.toString(),
                true);
        return Observable.fromCallable(() -> {
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendRedPackage);
                    request.roomId = roomId;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(RedPackageInfo.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.sendRedPackage));
    }

    /**
     * 赠送礼物
     */
    public Observable<GiftResponse> sendPackageGift(String toUid,
                                                  String giftId,
                                                  String pkgItemsetId,
                                                  String giftNum) {
        // Logs with the same "sendGift:" prefix as sendGift, so the two calls cannot be told apart
        // by prefix alone.
        DebugLog.log(TAG, "sendGift: toUid:" + toUid
                + " giftId:" + giftId + " giftNum:" + giftNum, true);
        // Unlike sendGift, no roomId is set; pkgItemsetId is sent instead.
        return Observable.fromCallable(() -> {
                    GiftSendRequest request = new GiftSendRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessSendGift);
                    request.toUid = toUid;
                    request.giftId = giftId;
                    request.giftNum = giftNum;
                    request.pkgItemsetId = pkgItemsetId;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(GiftResponse.class))
                .compose(new RxTransformer<>())
                .map((response) -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.businessSendGift));
    }

    /**
     * Convenience overload: a null md5 means the message text goes into the message field. A null
     * greeting and 0 for isQuickReply mean no greeting ids and no quick-reply flag.
     */
    public Observable<CustomExtra> sendPrivateMessage(String type, String toUid, String message, String pic) {
        return sendPrivateMessage(type, toUid, message, pic, null, null, 0);
    }

    /**
     * Neither send-message chain attaches a UrlErrorObserver, and both apply RxTransformer after
     * map.
     */
    public Observable<CustomExtra> sendPrivateMessage(String type, String toUid, String message, String pic, String md5, AutoGreetContentBean autoGreetContentBean, int isQuickReply) {
        DebugLog.log(TAG, "sendPrivateMessage: type:" + type
                + " toUid:" + toUid
                + " message:" + message
                + " pic:" + pic + " isQuickReply " + isQuickReply, true);
        return Observable.fromCallable(() -> {
                    // md5 is passed into the builder's fourth parameter, named filePath. That
                    // value decides whether message is sent as text or as gif.
                    return buildSendMessageRequest(type, toUid, isQuickReply, md5, message, pic, autoGreetContentBean);
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(CustomExtra.class))
                .map((response) -> response.data)
                .compose(new RxTransformer<>());
    }

    public Observable<CustomExtra> sendVoiceMessage(String type, String toUid, String message, String voicePath, AutoGreetContentBean autoGreetContentBean, int isQuickReply) {
        DebugLog.log(TAG, "sendVoiceMessage: type:" + type
                + " toUid:" + toUid
                + " message:" + message
                + " voicePath:" + voicePath + "isQuickReply  " + isQuickReply, true);
        return Observable.fromCallable(() -> {
                    // voicePath becomes an uploaded File unless the greeting bean supplies a voice
                    // media id (see buildSendVoiceRequest).
                    return buildSendVoiceRequest(type, toUid, isQuickReply, message, autoGreetContentBean, voicePath);
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(CustomExtra.class))
                .map((response) -> response.data)
                .compose(new RxTransformer<>());
    }


    /**
     * userId is concatenated into the query string as-is, with no encoding.
     */
    public Observable<ApiResponse> addAttention(final String userId) {
        return Observable.fromCallable(() -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + userId;
                    ChatRoomRequest requestRoom = new ChatRoomRequest();
                    requestRoom.url = url;
                    return requestRoom;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        // The event is posted only from onNext, so a failed request publishes no
                        // FollowChangeEvent; true marks a follow.
                        EventBus.getDefault().post(new FollowChangeEvent(true, userId));
                    }
                })
                .doOnEach(new UrlErrorObserver<>(ApiUrls.attention));
    }

    /**
     * Mirrors addAttention with a different endpoint and query parameter name.
     */
    public Observable<ApiResponse> removeAttention(final String userId) {
        return Observable.fromCallable(() -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + userId;
                    ChatRoomRequest requestRoom = new ChatRoomRequest();
                    requestRoom.url = url;
                    return requestRoom;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnNext(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        // false marks an unfollow for listeners of FollowChangeEvent.
                        EventBus.getDefault().post(new FollowChangeEvent(false, userId));
                    }
                })
                .doOnEach(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    /**
     * The target uid is sent in a UserIdRequest body rather than in the URL query.
     */
    public Observable<ApiResponse> addBlack(final String uid) {
        return Observable.fromCallable(() -> {
                    UserIdRequest initRequest = new UserIdRequest();
                    initRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
                    initRequest.uid = uid;
                    return initRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose((new RxTransformer<>()))
                .doOnEach(new UrlErrorObserver<>("/user/addBlack"));
    }


    /**
     * Sends uid and remark together; the reply is only the generic ApiResponse.
     */
    public Observable<ApiResponse> updateRemark(String uid, String remark) {
        return Observable.fromCallable(() -> {
                    RemarkRequest remarkUser = new RemarkRequest();
                    remarkUser.url = ApiUrls.buildServerUrl(ApiUrls.addRemark);
                    remarkUser.uid = uid;
                    remarkUser.remark = remark;
                    return remarkUser;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose((new RxTransformer<>()))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.addRemark));
    }


    /**
     * Same request shape as addBlack, with the "/user/remBlack" path.
     */
    public Observable<ApiResponse> removeBlack(String uid) {
        return Observable.fromCallable(() -> {
                    UserIdRequest initRequest = new UserIdRequest();
                    initRequest.url = ApiUrls.buildServerUrl("/user/remBlack");
                    initRequest.uid = uid;
                    return initRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose((new RxTransformer<>()))
                .doOnEach(new UrlErrorObserver<>("/user/remBlack"));
    }


    /**
     * Has neither RxTransformer nor UrlErrorObserver, so threading and error handling are left
     * entirely to the caller.
     */
    public Observable<com.gj.rong.bean.NoticeList> getMessageList() {
        return Observable.fromCallable(IMRepository.this::buildMessageListRequest)
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(com.gj.rong.bean.NoticeList.class))
                .map(dataResult -> dataResult.data);
    }

    /**
     * The URL comes from getBaseUrl plus ApiUrls.getUnreadMsgNum, not from ApiUrls.buildServerUrl.
     */
    public Observable<SeenMeBean> getSessionList() {
        return Observable.fromCallable(IMRepository.this::buildSessionListRequest)
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SeenMeBean.class))
                .map(dataResult -> dataResult.data)
                .compose(new RxTransformer<>());
    }

    /**
     * 校验是否能聊天
     */
    public Observable<CanChatBean> canChat(String toUid) {
        // Has no UrlErrorObserver; failures reach the subscriber only through onError.
        return Observable.fromCallable(() -> buildCanChatRequest(toUid))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(CanChatBean.class))
                .map(dataResult -> dataResult.data)
                .compose(new RxTransformer<>());
    }


    /**
     * The private builders join getBaseUrl() with a path, while the public methods call
     * ApiUrls.buildServerUrl. Builders may throw, because fromCallable delivers any exception as
     * onError.
     */
    @NonNull
    private ToUidRequest buildCanChatRequest(String toUid) throws Exception {
        ToUidRequest request = new ToUidRequest();
        request.url = getBaseUrl() + "/social/canChat";
        request.toUid = toUid;
        return request;
    }


    @NonNull
    private ChatRoomRequest buildMessageListRequest() throws Exception {
        // Only the URL is set; no other fields are filled.
        ChatRoomRequest initRequest = new ChatRoomRequest();
        initRequest.url = getBaseUrl() + "/IM/getMessageList";
        return initRequest;
    }

    @NonNull
    private ChatRoomRequest buildSessionListRequest() throws Exception {
        ChatRoomRequest initRequest = new ChatRoomRequest();
        initRequest.url = getBaseUrl() + ApiUrls.getUnreadMsgNum;
        return initRequest;
    }

    /**
     * 获取消息列表中的用户信息
     */
    @NonNull
    private FromUidsRequest buildUserInfoRequest(String toUids) throws Exception {
        // The parameter named toUids is stored in the fromUids field.
        FromUidsRequest request = new FromUidsRequest();
        request.url = getBaseUrl() + "/IM/getMessageUserInfoList";
        request.fromUids = toUids;
        return request;
    }

    @NonNull
    private FromUidsRequest buildUserInfoListRequest(List fromUids) throws Exception {
        FromUidsRequest request = new FromUidsRequest();
        request.url = getBaseUrl() + "/IM/getMessageUserInfoList";
        // List.toString output has its brackets stripped. For example, [a, b] becomes "a, b", with
        // a space after each comma, and an empty list becomes "". Any bracket characters inside a
        // uid are removed as well.
        request.fromUids = fromUids.toString().replace("[", "").replace("]", "");
        return request;
    }

    /**
     * 获取用户亲密度
     */
    @NonNull
    private ToUidsRequest buildIntimacyRequest(String toUids) throws Exception {
        ToUidsRequest request = new ToUidsRequest();
        request.url = getBaseUrl() + "/mf/message/getIntimacy";
        request.toUids = toUids;
        return request;
    }

    /**
     * 获取用户在线状态
     */
    @NonNull
    private ToUidsTypeRequest buildUserStatusRequest(String toUids) throws Exception {
        ToUidsTypeRequest request = new ToUidsTypeRequest();
        request.url = this.getBaseUrl()
                + ApiUrls.queryStatus;
        request.toUids = toUids;
        // Sends 3 when the current user is female and 6 otherwise; the value is read at
        // subscription time.
        request.type = UserInfoConfig.getInstance().isFemale() ? 3 : 6;
        return request;
    }

    /**
     * A greeting bean with a voice sends that voice's media id and no file. Otherwise filePath
     * becomes audioFile, and a null path makes new File throw NullPointerException, which reaches
     * the subscriber as onError.
     */
    private MessageRequest buildSendVoiceRequest(String type, String toUid, int isQuickReply,
                                                 String message, AutoGreetContentBean autoGreetContentBean, String filePath) throws Exception {
        MessageRequest request = new MessageRequest();
        request.url = getBaseUrl() + "/mf/business/sendMsg";
        request.type = type;
        request.toUid = toUid;
        request.isQuickReply = isQuickReply;
        request.message = message;
        if (autoGreetContentBean != null && autoGreetContentBean.getVoice() != null) {
            request.audioId = autoGreetContentBean.getVoice().getMediaId();
        } else {
            request.audioFile = new File(filePath);
        }
        return request;
    }

    /**
     * filePath receives the md5 argument from sendPrivateMessage. Greeting ids are applied last,
     * so they replace the default text or picture fields.
     */
    private MessageRequest buildSendMessageRequest(String type, String toUid, int isQuickReply,
                                                   String filePath, String message, String pic, AutoGreetContentBean autoGreetContentBean) throws Exception {
        MessageRequest request = new MessageRequest();
        request.url = getBaseUrl() + "/mf/business/sendMsg";
        request.type = type;
        request.toUid = toUid;
        request.isQuickReply = isQuickReply;
        // An empty md5 sends the text in message. A non-empty one sends it in gif and leaves
        // message null.
        if (TextUtils.isEmpty(filePath)) {
            request.message = message;
        } else {
            request.gif = message;
        }
        // A null pic leaves picFile null; any other value is wrapped as a File without checking
        // that the file exists.
        request.picFile = pic == null ? null : new File(pic);
        request.md5 = TextUtils.isEmpty(filePath) ? null : filePath;
        if (autoGreetContentBean != null) {
            // Only for type "TxtMsg": a greeting text id replaces the message text, so the server
            // receives the id and no message string.
            if (autoGreetContentBean.getText() != null && TextUtils.equals("TxtMsg", type)) {
                request.txtId = autoGreetContentBean.getText().getTextId();
                request.message = null;
            }
            // Only for type "ImgMsg": a greeting image media id replaces the picture file, so no
            // file is uploaded.
            if (autoGreetContentBean.getImage() != null && TextUtils.equals("ImgMsg", type)) {
                request.imageId = autoGreetContentBean.getImage().getMediaId();
                request.picFile = null;
            }
        }
        return request;
    }

    /**
     * Base address used by every private builder in this class.
     */
    public String getBaseUrl() {
        return Consts.BASE_URL_SERVER;
    }

    /**
     * 获取通话记录
     */
    public Observable<List<CallLogBean>> getCallLogs(int page) {
        // page is appended after buildServerUrl, so it is added to the full URL as a query
        // parameter.
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getCallLogs) + "?page=" + page;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(CallLogBean.class))
                .compose(new RxTransformer<>())
                .map((result) -> result.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getCallLogs));

    }

    /**
     * 按 bType 获取对应配置内容
     */
    public Observable<BannerListModel> getBusinessList(int bType) {
        // Here bType is appended before buildServerUrl is called, unlike getCallLogs. The error
        // tag is the bare businessConfig path without the query.
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessConfig + "?bType=" + bType);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(BannerListModel.class))
                .map((response) -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.businessConfig));
    }


}
