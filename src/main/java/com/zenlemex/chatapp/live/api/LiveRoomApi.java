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
import com.zenlemex.chatapp.live.model.LiveBroadcastCard;
import com.zenlemex.chatapp.live.model.LiveFansRankBean;
import com.zenlemex.chatapp.live.model.LiveGame;
import com.zenlemex.chatapp.live.model.LiveOpenBoxBean;
import com.zenlemex.chatapp.live.model.LivePackage;
import com.zenlemex.chatapp.live.model.LiveRoomConfig;
import com.zenlemex.chatapp.live.model.LiveRoomExtraInfo;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.zenlemex.chatapp.live.model.PKRankBean;
import com.zenlemex.chatapp.live.model.PushAddrBean;
import com.zenlemex.chatapp.live.model.PushAddrResponse;
import com.zenlemex.chatapp.live.model.RankInfoBean;
import com.zenlemex.chatapp.live.model.RoomDetailBean;
import com.zenlemex.chatapp.live.model.SlideCacheBean;
import com.zenlemex.chatapp.live.model.SocialStatusBean;
import com.zenlemex.chatapp.live.model.UserInfoBean;
import com.zenlemex.chatapp.live.model.UserWealthBean;
import com.zenlemex.chatapp.liveroom.request.MidRequest;
import com.zenlemex.chatapp.liveroom.request.OpenBoxRequest;
import com.zenlemex.chatapp.liveroom.request.PkRankRequest;
import com.zenlemex.chatapp.liveroom.request.RidRequest;
import com.zenlemex.chatapp.liveroom.request.RoomConfigRequest;
import com.zenlemex.chatapp.liveroom.request.RoomIdRequest;
import com.zenlemex.chatapp.liveroom.request.SendMsgRequest;
import com.zenlemex.chatapp.liveroom.request.SlideRequest;
import com.zenlemex.chatapp.liveroom.request.ViewReportRequest;
import com.zenlemex.chatapp.liveroom.request.MomentRequest;

import debug.log.core.Log;

import io.reactivex.z;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.parser.ApiResponse;
import app.security.trust.parser.ApiResponseParser;
import app.security.trust.parser.ListParser;
import app.security.trust.parser.ObjectParser;
import app.security.transformer.ResultMapper;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.GsonUtils;

public class LiveRoomApi {
    private static final LiveRoomApi instance = new LiveRoomApi();

    private LiveRoomApi() {
    }

    public static LiveRoomApi getInstance() {
        return instance;
    }

    public z<ApiResponse> sendRoomMessage(final String rid, final boolean isLove) {
        return z.Q2(() -> {
            SendMsgRequest msgRequest = new SendMsgRequest();
            msgRequest.rid = rid;
            msgRequest.type = isLove ? 1 : 2;
            msgRequest.url = ApiUrls.buildServerUrl( "/roomV5/sendMsg");
            return msgRequest;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>("/roomV5/sendMsg"));
    }

    // 开箱子
    public z<LiveOpenBoxBean> openBox(String mid, String boxId, String rid) {
        return z.Q2(() -> {
            OpenBoxRequest request = new OpenBoxRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.openBox);
            request.boxId = boxId;
            request.mid = mid;
            if (rid != null) {
                request.rid = rid;
            }
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(LiveOpenBoxBean.class))
                .G3(resp -> (LiveOpenBoxBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<LiveOpenBoxBean>(ApiUrls.openBox));
    }

    public z<ApiResponse> getRoomConfigUrl() {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.roomConfigUrl);
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>(ApiUrls.roomConfigUrl));
    }

    public z<ApiResponse> unsetAdmin(String uid) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.unsetAdmin);
            url += "?unsetAdminUid=" + uid;
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>(ApiUrls.unsetAdmin));
    }

    public z<ApiResponse> reportScreenSize(String rid, int screenWidth, int screenHeight) {
        return z.Q2(() -> {
            ScreenReportRequest request = new ScreenReportRequest();
            request.url = ApiUrls.buildServerUrl("/room/reportScreen");
            request.roomId = rid;
            request.screenWidth = screenWidth;
            request.screenHeight = screenHeight;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>("/room/reportScreen"));
    }

    public z<String> viewReport(String id, String via) {
        return z.Q2(() -> {
            ViewReportRequest request = new ViewReportRequest();
            request.url = ApiUrls.buildServerUrl("/report/view");
            request.reportId = id;
            request.source = EntrySource.normalizeSource(via);
            return request;
        }).r2(NetworkService.getService()::sendText)
                .y0(new ResultMapper<String>())
                .Z1(new UrlErrorObserver<String>("/report/view"));
    }

    public z<ApiResponse> setAdmin(String uid) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.setAdmin);
            url += "?setAdminUid=" + uid;
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>(ApiUrls.setAdmin));
    }

    public z<ApiResponse> updateRoomInfo(String rid, String picPath, String title, boolean isSynToDynamic, String location,
                                         String tagIds) {
        return z.Q2(() -> {
            MomentRequest request = new MomentRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateAnnouncement);
            request.rid = rid;
            request.title = title;
            request.syncToDynamic = isSynToDynamic;
            request.location = location;
            request.tagIds = tagIds;
            request.picFile = TextUtils.isEmpty(picPath) ? null : new File(picPath);
            return request;
        }).r2(NetworkService.getService()::sendMultipart)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<ApiResponse>())
                .Z1(new UrlErrorObserver<>(ApiUrls.updateAnnouncement));
    }

    public z<RoomDetailBean> slideRoom(String rid, boolean up) {
        return z.Q2(() -> {
            SlideRequest request = new SlideRequest();
            request.rid = rid;
            request.direction = up ? "up" : "down";
            if (up) {
                // 上滑时带上缓存中的主播 id
                SlideCacheBean slideCacheBean = SlideCacheBean.INSTANCE;
                if (slideCacheBean.size() > 0) {
                    request.setPassMids(slideCacheBean.getPassMids());
                    Log.i(slideCacheBean.getPassMids());
                }
            }
            request.url = ApiUrls.buildServerUrl("/room/slideUpOrDown");
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(RoomDetailBean.class))
                .G3(resp -> (RoomDetailBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<RoomDetailBean>("/room/slideUpOrDown"));
    }

    public z<List<ActivityRecordBean>> getMicList(String mid) {
        return z.Q2(() -> {
            MidRequest request = new MidRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getModeratorGuards);
            request.mid = mid;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(ActivityRecordBean.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<ActivityRecordBean>>(ApiUrls.getModeratorGuards));
    }

    public z<GetLiveAudiences> getOnlineAudiences(String rid) {
        return z.Q2(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/room/getOnlineUsers");
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(GetLiveAudiences.class))
                .G3(resp -> (GetLiveAudiences) resp.data)
                .Z1(new UrlErrorObserver<GetLiveAudiences>("/room/getOnlineUsers"));
    }

    public z<List<LiveBeautyEffect>> getBeautyEffects() {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl("/effect/index");
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(LiveBeautyEffect.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<LiveBeautyEffect>>("/effect/index"));
    }

    public z<LiveBroadcastCard> getBroadcastCard() {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.broadcast);
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(LiveBroadcastCard.class))
                .G3(resp -> (LiveBroadcastCard) resp.data)
                .Z1(new UrlErrorObserver<LiveBroadcastCard>(ApiUrls.broadcast));
    }

    // 直播间 游戏列表
    public z<List<LiveGame>> getGameList(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl("/configCenter/gameListMenu");
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ListParser<>(LiveGame.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<LiveGame>>("/configCenter/gameListMenu"));
    }

    public z<List<LiveGift>> getGiftList(String mid) {
        return z.Q2(() -> {
            MidRequest request = new MidRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getGuardGifts);
            request.mid = mid;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(LiveGift.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<LiveGift>>(ApiUrls.getGuardGifts));
    }

    public z<RankInfoBean> getUserInfo(String mid) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getHotRankInfo);
            url += "?mid=" + mid;
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(RankInfoBean.class))
                .G3(resp -> (RankInfoBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<RankInfoBean>(ApiUrls.getHotRankInfo));
    }

    public z<LiveFansRankBean> getFansRank(String rid, String rankType, int page) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getRoomRankList);
            url += "?rid=" + rid + "&type=" + rankType + "&page=" + page + "&limit=10";
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(LiveFansRankBean.class))
                .G3(resp -> (LiveFansRankBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<LiveFansRankBean>(ApiUrls.getRoomRankList));
    }

    public z<LiveState> getLiveState() {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.canILive);
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(LiveState.class))
                .y0(new ResultMapper<>())
                .G3(resp -> (LiveState) resp.data)
                .Z1(new UrlErrorObserver<LiveState>(ApiUrls.canILive));
    }

    public z<String> getRoomStreamUrl(String rid) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.requestLiveAddress);
            url += "?rid=" + rid;
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(PushAddrResponse.class))
                .G3(resp -> (PushAddrResponse) resp.data)
                .G3(resp -> {
                    // 先解码，再解析为推流地址
                    String content = TextDecoder.decode(resp.encodedData);
                    return (PushAddrBean) GsonUtils.getInstance().fromJson(content, PushAddrBean.class);
                })
                .G3(pushAddr -> pushAddr.address)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<String>(ApiUrls.requestLiveAddress));
    }

    public z<PKRankBean> getPkRank(String mid) {
        return z.Q2(() -> {
            PkRankRequest request = new PkRankRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.pkRank);
            request.mid = mid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(PKRankBean.class))
                .G3(resp -> (PKRankBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<PKRankBean>(ApiUrls.pkRank));
    }

    public z<LivePackage> getLivePackage(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.rid = rid;
            request.url = ApiUrls.buildServerUrl(ApiUrls.getPackageInfo);
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LivePackage.class))
                .G3(resp -> (LivePackage) resp.data)
                .Z1(new UrlErrorObserver<LivePackage>(ApiUrls.getPackageInfo));
    }

    public z<List<AnchorBean>> getAnchorList(int page, String type, int status, int pageSize) {
        return z.Q2(() -> {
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
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(AnchorBean.class))
                .G3(resp -> resp.data)
                .Z1(new UrlErrorObserver<List<AnchorBean>>(ApiUrls.getRooms));
    }

    public z<LiveRoomConfig> getRoomConfig(String rid, boolean onlyShare) {
        return z.Q2(() -> {
            RoomIdRequest request = onlyShare ? new RoomConfigRequest() : new RoomIdRequest();
            if (onlyShare) {
                ((RoomConfigRequest) request).type = 1;
            }
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Config);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LiveRoomConfig.class))
                .G3(resp -> (LiveRoomConfig) resp.data)
                .Z1(new UrlErrorObserver<LiveRoomConfig>(ApiUrls.getRoomV5Config));
    }

    public z<LiveRoomExtraInfo> getRoomExtraInfo(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomExtraInfo);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ObjectParser<>(LiveRoomExtraInfo.class))
                .G3(resp -> (LiveRoomExtraInfo) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<LiveRoomExtraInfo>(ApiUrls.getRoomExtraInfo));
    }

    public z<LiveRoomExtraInfo> getRoomExtraDetail(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5ExtraInfo);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LiveRoomExtraInfo.class))
                .G3(resp -> (LiveRoomExtraInfo) resp.data)
                .Z1(new UrlErrorObserver<LiveRoomExtraInfo>(ApiUrls.getRoomV5ExtraInfo));
    }

    public z<LiveRoomGifts> getRoomGifts(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Gifts);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LiveRoomGifts.class))
                .G3(resp -> (LiveRoomGifts) resp.data)
                .Z1(new UrlErrorObserver<LiveRoomGifts>(ApiUrls.getRoomV5Gifts));
    }

    public z<LiveRoomInfoBean> getRoomInfo(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Info);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LiveRoomInfoBean.class))
                .G3(resp -> (LiveRoomInfoBean) resp.data)
                .Z1(new UrlErrorObserver<LiveRoomInfoBean>(ApiUrls.getRoomV5Info));
    }

    public z<LiveRoomInfoBean> getRoomInfoWithSource(String rid, String via) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Info);
            request.rid = rid;
            request.source = via;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(LiveRoomInfoBean.class))
                .G3(resp -> (LiveRoomInfoBean) resp.data)
                .Z1(new UrlErrorObserver<LiveRoomInfoBean>(ApiUrls.getRoomV5Info));
    }

    public z<SocialStatusBean> isRoomPlaying(String rid) {
        return z.Q2(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/roomV5/isPlaying");
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(SocialStatusBean.class))
                .G3(resp -> (SocialStatusBean) resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<SocialStatusBean>("/roomV5/isPlaying"));
    }

    public z<List<UserInfoBean>> getUserList(String uid) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getAdmins);
            request.url += "?mid=" + uid;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(UserInfoBean.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserInfoBean>>(ApiUrls.getAdmins));
    }

    public z<List<LiveGift>> getRoomGiftList(String rid) {
        return z.Q2(() -> {
            RoomIdRequest request = new RoomIdRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomV5Weapons);
            request.rid = rid;
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ListParser<>(LiveGift.class))
                .G3(resp -> resp.data)
                .Z1(new UrlErrorObserver<List<LiveGift>>(ApiUrls.getRoomV5Weapons));
    }

    public z<List<UserWealthBean>> getFansRankList(String rid, String rankType, int page) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(ApiUrls.getRoomRankList);
            url += "?rid=" + rid + "&type=" + rankType + "&page=" + page + "&limit=10";
            request.url = url;
            return request;
        }).r2(NetworkService.getService()::sendForm)
                .y0(new ListParser<>(UserWealthBean.class))
                .G3(resp -> resp.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserWealthBean>>(ApiUrls.getRoomRankList));
    }

    public z<GetLiveAudiences> getSocialOnlineUsers(String rid) {
        return z.Q2(() -> {
            RidRequest request = new RidRequest();
            request.setRid(rid);
            request.url = ApiUrls.buildServerUrl("/socialRoomAudio/getOnlineUsers");
            return request;
        }).r2(NetworkService.getService()::sendJson)
                .y0(new ObjectParser<>(GetLiveAudiences.class))
                .G3(resp -> (GetLiveAudiences) resp.data)
                .Z1(new UrlErrorObserver<GetLiveAudiences>("/socialRoomAudio/getOnlineUsers"));
    }
}
