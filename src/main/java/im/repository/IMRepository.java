package im.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lormedex.calridex.event.FollowChangeEvent;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.db.model.AtUserMessage2;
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
import com.gj.rong.model.PackageGiftResponse;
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
import app.im.chat.request.params.ToUidRequest;
import app.message.request.ToUidsRequest;
import app.message.request.ToUidsTypeRequest;

import io.reactivex.z;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.b_2;

import lib.base.core.log.DebugLog;
import app.security.trust.NetworkService;
import lib.base.core.net.request.ChatRoomRequest;
import lib.base.core.net.response.ApiResponse;
import lib.base.core.net.response.ApiResponseMapper;
import lib.base.core.net.response.JsonResponseParser;
import lib.base.core.net.response.ListResponseParser;
import lib.base.core.rx.ResponseDataExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * im的网络请求 repository
 */
public class IMRepository {
    private static final String TAG = "IMRepository";
    private static final IMRepository INSTANCE = new IMRepository();

    private IMRepository() {
    }

    public static IMRepository getInstance() {
        return INSTANCE;
    }

    public z<List<ImUserStautsBean>> getUserStatuses(@NonNull String ids) {
        return z.Q2(() -> buildUserStatusRequest(ids))
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::call)
                .y0(new ListResponseParser<>(ImUserStautsBean.class))
                .G3(dataResult -> dataResult.data);
    }


    public z<List<IMUserInfo>> getIMUserInfos(@NonNull String ids) {
        return z.Q2(() -> buildUserInfoRequest(ids))
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::call)
                .y0(new ListResponseParser<>(IMUserInfo.class))
                .G3(dataResult -> dataResult.data);
    }

    public z<List<IMUserInfo>> loadUserInfoAndAvatars(@NonNull List<String> ids, FragmentActivity activity) {
        return z.Q2(() -> buildUserInfoListRequest(ids))
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::call)
                .y0(new ListResponseParser<>(IMUserInfo.class))
                .G3(dataResult -> dataResult.data)
                .e2(new Consumer<List<IMUserInfo>>() {
                    @Override
                    public void accept(List<IMUserInfo> list) throws Exception {
                        if (list != null && !list.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (IMUserInfo userInfo : list) {
                                images.add(userInfo.headPic);
                            }
                            ImagePreloader.preload(activity, images);
                        }
                    }
                });
    }

    public z<List<IntimacyEntity>> getIntimacyList(@NonNull String ids) {
        return z.Q2(() -> buildIntimacyRequest(ids))
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::call)
                .y0(new ListResponseParser<>(IntimacyEntity.class))
                .G3(dataResult -> dataResult.data)
                .Z1(new UrlErrorObserver<>("/mf/message/getIntimacy"));
    }

    public z<List<ImageItem>> getActivities() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl("/mf/index/getActivities");
                    return request;
                })
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(ImageItem.class))
                .y0(new ResponseDataExtractor<>())
                .G3((result) -> result.data)
                .Z1(new UrlErrorObserver<>("/mf/index/getActivities"));
    }

    /**
     * 获取 moment 相关数据详情
     */
    public z<UserRelationInfo> getMomentDetail(String toUid, int momentId) {
        return z.Q2(() -> {
                            MomentRequest request = new MomentRequest();
                            request.url = ApiUrls.buildServerUrl(ApiUrls.getChatInfo);
                            request.toUid = toUid;
                            request.momentId = momentId;
                            request.extra = 1;
                            return request;
                        }
                )
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(UserRelationInfo.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getChatInfo));
    }

    /**
     * 获取自动问候内容
     */
    public z<AutoGreetContentBean> getAutoGreetContent() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getAutoGreetContent);
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(AutoGreetContentBean.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getAutoGreetContent));
    }

    public z<BusinessActivityBean> getSocialConfig() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.socialConfig);
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(BusinessActivityBean.class))
                .G3((response) -> response.data)
                .y0(new ResponseDataExtractor<>())
                .Z1(new UrlErrorObserver<>("/social/getConfig"));
    }


    public z<AuthStatusInfo> getCoinBalance(int type) {
        return z.Q2(() -> {
                    MsgTypeRequest request = new MsgTypeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getCoinBalance);
                    request.type = type;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(AuthStatusInfo.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .e2((infoResp) -> UserInfoConfig.getInstance().updateCoin(infoResp.mfCoin))
                .Z1(new UrlErrorObserver<>(ApiUrls.getCoinBalance));
    }

    public z<LiveRoomGifts> getLiveRoomGifts() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessAllGiftListUrl);
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(LiveRoomGifts.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.businessAllGiftListUrl));
    }

    public z<LiveRoomGifts> getRoomGifts() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.MF_BUSINESS_ALL_GIFT_LIST);
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(LiveRoomGifts.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.MF_BUSINESS_ALL_GIFT_LIST));
    }

    public z<RoomMessageResponse> sendAnimation(String roomId, int type) {
        return z.Q2(() -> {
                    RoomTypeRequest request = new RoomTypeRequest();
                    request.url = ApiUrls.buildServerUrl("/mf/chatRoom/sendAnimation");
                    request.roomId = roomId;
                    request.roomType = type;
                    return request;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new JsonResponseParser<>(RoomMessageResponse.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>("/mf/chatRoom/sendAnimation"));
    }

    public z<List<ImageInfo2>> searchEmoji(final String keyword) {
        return z.Q2(() -> {
                    SearchRequest searchUser = new SearchRequest();
                    if (TextUtils.isEmpty(keyword)) {
                        searchUser.url = ApiUrls.buildServerUrl("/mf/business/hotEmo");
                    } else {
                        searchUser.url = ApiUrls.buildServerUrl("/mf/business/emoSearch");
                        searchUser.keyword = keyword;
                    }
                    return searchUser;
                })
                .h4(b_2.d())
                .r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(ImageInfo2.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>("/mf/business/emoSearch"));
    }

    public z<ApiResponse> readMessages(List<AtUserMessage2> messages) {
        return z.Q2(() -> {
                    StringBuilder uids = new StringBuilder();
                    for (int i = 0; i < messages.size(); i++) {
                        String msgId = messages.get(i).getMsgId();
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
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .Z1(new UrlErrorObserver<>("/mf/message/readMsg"));
    }

    public z<RedPackageInfo> openRedPacket(String redPackageId, String roomId) {
        return z.Q2(() -> {
                    RoomRequest request = new RoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.openRedPackage);
                    request.id = redPackageId;
                    request.roomId = roomId;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(RedPackageInfo.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.openRedPackage));
    }

    public z<RoomGiftResponse> sendGift(String roomId, String toUid, String giftId, String giftNum) {
        DebugLog.log(TAG, "sendGift: toUid:" + toUid
                + " giftId:" + giftId + " giftNum:" + giftNum, true);
        return z.Q2(() -> {
                    GiftSendRequest request = new GiftSendRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendChatRoomGift);
                    request.toUid = toUid;
                    request.roomId = roomId;
                    request.giftId = giftId;
                    request.giftNum = giftNum;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(RoomGiftResponse.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.sendChatRoomGift));
    }

    public z<RedPackageInfo> sendRoomRedPacket(String roomId, SendRedPackageRequest request) {
        DebugLog.log(TAG, "roomSendRedPackage: roomId:" + roomId + " request:" + request.toString(),
                true);
        return z.Q2(() -> {
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendRedPackage);
                    request.roomId = roomId;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(RedPackageInfo.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.sendRedPackage));
    }

    /**
     * 赠送礼物
     */
    public z<PackageGiftResponse> sendPackageGift(String toUid,
                                                  String giftId,
                                                  String pkgItemsetId,
                                                  String giftNum) {
        DebugLog.log(TAG, "sendGift: toUid:" + toUid
                + " giftId:" + giftId + " giftNum:" + giftNum, true);
        return z.Q2(() -> {
                    GiftSendRequest request = new GiftSendRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessSendGift);
                    request.toUid = toUid;
                    request.giftId = giftId;
                    request.giftNum = giftNum;
                    request.pkgItemsetId = pkgItemsetId;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(PackageGiftResponse.class))
                .y0(new ResponseDataExtractor<>())
                .G3((response) -> response.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.businessSendGift));
    }

    public z<CustomExtra> sendPrivateMessage(String type, String toUid, String message, String pic) {
        return sendPrivateMessage(type, toUid, message, pic, null, null, 0);
    }

    public z<CustomExtra> sendPrivateMessage(String type, String toUid, String message, String pic, String md5, AutoGreetContentBean autoGreetContentBean, int isQuickReply) {
        DebugLog.log(TAG, "sendPrivateMessage: type:" + type
                + " toUid:" + toUid
                + " message:" + message
                + " pic:" + pic + " isQuickReply " + isQuickReply, true);
        return z.Q2(() -> {
                    MessageRequest request = buildSendMessageRequest(type, toUid, isQuickReply, md5, message, pic, autoGreetContentBean);
                    return request;
                })
                .r2(NetworkService.getInstance()::requestForm)
                .y0(new JsonResponseParser<>(CustomExtra.class))
                .G3((response) -> response.data)
                .y0(new ResponseDataExtractor<>());
    }

    public z<CustomExtra> sendVoiceMessage(String type, String toUid, String message, String voicePath, AutoGreetContentBean autoGreetContentBean, int isQuickReply) {
        DebugLog.log(TAG, "sendVoiceMessage: type:" + type
                + " toUid:" + toUid
                + " message:" + message
                + " voicePath:" + voicePath + "isQuickReply  " + isQuickReply, true);
        return z.Q2(() -> {
                    MessageRequest request = buildSendVoiceRequest(type, toUid, isQuickReply, message, autoGreetContentBean, voicePath);
                    return request;
                })
                .r2(NetworkService.getInstance()::requestForm)
                .y0(new JsonResponseParser<>(CustomExtra.class))
                .G3((response) -> response.data)
                .y0(new ResponseDataExtractor<>());
    }


    public z<ApiResponse> addAttention(final String userId) {
        return z.Q2(() -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + userId;
                    ChatRoomRequest requestRoom = new ChatRoomRequest();
                    requestRoom.url = url;
                    return requestRoom;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .y0(new ResponseDataExtractor<>())
                .e2(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        EventBus.getDefault().post(new FollowChangeEvent(true, userId));
                    }
                })
                .Z1(new UrlErrorObserver<>(ApiUrls.attention));
    }

    public z<ApiResponse> removeAttention(final String userId) {
        return z.Q2(() -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + userId;
                    ChatRoomRequest requestRoom = new ChatRoomRequest();
                    requestRoom.url = url;
                    return requestRoom;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .y0(new ResponseDataExtractor<>())
                .e2(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        EventBus.getDefault().post(new FollowChangeEvent(false, userId));
                    }
                })
                .Z1(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    public z<ApiResponse> addBlack(final String uid) {
        return z.Q2(() -> {
                    UserIdRequest initRequest = new UserIdRequest();
                    initRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
                    initRequest.uid = uid;
                    return initRequest;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .y0((new ResponseDataExtractor<>()))
                .Z1(new UrlErrorObserver<>("/user/addBlack"));
    }


    public z<ApiResponse> updateRemark(String uid, String remark) {
        return z.Q2(() -> {
                    RemarkRequest remarkUser = new RemarkRequest();
                    remarkUser.url = ApiUrls.buildServerUrl(ApiUrls.addRemark);
                    remarkUser.uid = uid;
                    remarkUser.remark = remark;
                    return remarkUser;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .y0((new ResponseDataExtractor<>()))
                .Z1(new UrlErrorObserver<>(ApiUrls.addRemark));
    }


    public z<ApiResponse> removeBlack(String uid) {
        return z.Q2(() -> {
                    UserIdRequest initRequest = new UserIdRequest();
                    initRequest.url = ApiUrls.buildServerUrl("/user/remBlack");
                    initRequest.uid = uid;
                    return initRequest;
                })
                .r2(NetworkService.getInstance()::call)
                .y0(new ApiResponseMapper())
                .y0((new ResponseDataExtractor<>()))
                .Z1(new UrlErrorObserver<>("/user/remBlack"));
    }


    public z<com.gj.rong.bean.NoticeList> getMessageList() {
        return z.Q2(IMRepository.this::buildMessageListRequest)
                .r2(NetworkService.getInstance()::call)
                .y0(new JsonResponseParser<>(com.gj.rong.bean.NoticeList.class))
                .G3(dataResult -> dataResult.data);
    }

    public z<SeenMeBean> getSessionList() {
        return z.Q2(IMRepository.this::buildSessionListRequest)
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(SeenMeBean.class))
                .G3(dataResult -> dataResult.data)
                .y0(new ResponseDataExtractor<>());
    }

    /**
     * 校验是否能聊天
     */
    public z<CanChatBean> canChat(String toUid) {
        return z.Q2(() -> buildCanChatRequest(toUid))
                .r2(NetworkService.getInstance()::call)
                .y0(new JsonResponseParser<>(CanChatBean.class))
                .G3(dataResult -> dataResult.data)
                .y0(new ResponseDataExtractor<>());
    }


    @NonNull
    private ToUidRequest buildCanChatRequest(String toUid) throws Exception {
        ToUidRequest request = new ToUidRequest();
        request.url = getBaseUrl() + "/social/canChat";
        request.toUid = toUid;
        return request;
    }


    @NonNull
    private ChatRoomRequest buildMessageListRequest() throws Exception {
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
        FromUidsRequest request = new FromUidsRequest();
        request.url = getBaseUrl() + "/IM/getMessageUserInfoList";
        request.fromUids = toUids;
        return request;
    }

    @NonNull
    private FromUidsRequest buildUserInfoListRequest(List fromUids) throws Exception {
        FromUidsRequest request = new FromUidsRequest();
        request.url = getBaseUrl() + "/IM/getMessageUserInfoList";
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
        request.type = UserInfoConfig.getInstance().isFemale() ? 3 : 6;
        return request;
    }

    private MessageRequest buildSendVoiceRequest(String type, String toUid, int isQuickReply,
                                                 String message, AutoGreetContentBean autoGreetContentBean, String filePath) throws Exception {
        MessageRequest request = new MessageRequest();
        request.url = getBaseUrl() + "/mf/business/sendMsg";
        request.type = type;
        request.toUid = toUid;
        request.isQuickReply = isQuickReply;
        request.message = message;
        if (autoGreetContentBean != null && autoGreetContentBean.getVoice() != null) {
            request.audioId = autoGreetContentBean.getVoice().getId();
        } else {
            request.audioFile = new File(filePath);
        }
        return request;
    }

    private MessageRequest buildSendMessageRequest(String type, String toUid, int isQuickReply,
                                                   String filePath, String message, String pic, AutoGreetContentBean autoGreetContentBean) throws Exception {
        MessageRequest request = new MessageRequest();
        request.url = getBaseUrl() + "/mf/business/sendMsg";
        request.type = type;
        request.toUid = toUid;
        request.isQuickReply = isQuickReply;
        if (TextUtils.isEmpty(filePath)) {
            request.message = message;
        } else {
            request.gif = message;
        }
        request.picFile = pic == null ? null : new File(pic);
        request.md5 = TextUtils.isEmpty(filePath) ? null : filePath;
        if (autoGreetContentBean != null) {
            if (autoGreetContentBean.getTxt() != null && TextUtils.equals("TxtMsg", type)) {
                request.txtId = autoGreetContentBean.getTxt().getId();
                request.message = null;
            }
            if (autoGreetContentBean.getImage() != null && TextUtils.equals("ImgMsg", type)) {
                request.imageId = autoGreetContentBean.getImage().getId();
                request.picFile = null;
            }
        }
        return request;
    }

    public String getBaseUrl() {
        return Consts.BASE_URL_SERVER;
    }

    /**
     * 获取通话记录
     */
    public z<List<CallLogBean>> getCallLogs(int page) {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getCallLogs) + "?page=" + page;
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(CallLogBean.class))
                .y0(new ResponseDataExtractor<>())
                .G3((result) -> result.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getCallLogs));

    }

    /**
     * 按 bType 获取对应配置内容
     */
    public z<BannerListModel> getBusinessList(int bType) {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.businessConfig + "?bType=" + bType);
                    return request;
                })
                .r2(NetworkService.getInstance()::request)
                .y0(new JsonResponseParser<>(BannerListModel.class))
                .G3((response) -> response.data)
                .y0(new ResponseDataExtractor<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.businessConfig));
    }


}
