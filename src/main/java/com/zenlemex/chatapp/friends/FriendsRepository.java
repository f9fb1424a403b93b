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
import com.zenlemex.chatapp.friends.model.UserBean;
import com.zenlemex.chatapp.friends.model.VideoDateBean;
import com.zenlemex.chatapp.friends.model.VideoDateStatusBean;
import com.zenlemex.chatapp.friends.model.ZeroMatchBean;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.http.request.AutoPickupSwitchRequest;
import com.zenlemex.chatapp.http.request.BlackRequest;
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

import io.reactivex.z;

import app.security.trust.NetworkService;
import core.base.lib.network.request.ChatRoomRequest;
import core.base.lib.network.response.ApiResponse;
import core.base.lib.network.response.ApiResponseParser;
import core.base.lib.network.response.ListParser;
import core.base.lib.network.response.ListResponse;
import core.base.lib.network.response.ObjectParser;
import core.base.lib.network.response.ResponseWrapper;
import core.base.lib.rx.ResultMapper;

import core.base.lib.log.DebugLog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendsRepository {

    private static final String TAG = "FriendsRepository";
    private static final FriendsRepository INSTANCE = new FriendsRepository();

    private FriendsRepository() {}

    @NonNull
    public static FriendsRepository getInstance() {
        return INSTANCE;
    }

    public z<ListResponse<FriendsUserBean>> getFriendUserList(int page, int type, int tab, int minAge, int maxAge,
                                                              int pid, int cid, String datingVideo) {
        return z.Q2(() -> {
            FriendUserListRequest friendUserListRequest = new FriendUserListRequest();
            // Visitors use the separate visitor endpoints.
            friendUserListRequest.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().isLogged ? ApiUrls.businessList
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
        }).r2(NetworkService.getInstance()::post).y0(new ListParser<>(FriendsUserBean.class))
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ListResponse<FriendsUserBean>>
                        (UserPrefs.getInstance().isLogged ? ApiUrls.businessList : ApiUrls.visitorBusinessList));
    }

    public z<OtherUserBean> getOtherUser(String userId) {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().isLogged ? ApiUrls.getUserInfo : ApiUrls.getVisitorUserInfo) + "?uid=" + userId;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectParser<>(OtherUserBean.class))
                .G3(response -> (OtherUserBean) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<OtherUserBean>(UserPrefs.getInstance().isLogged ? ApiUrls.getUserInfo : ApiUrls.getVisitorUserInfo));
    }

    public z<List<RecommendUserBean>> getRecommendUsers() {
        return z.Q2(() -> {
            String url;
            if (UserInfoConfig.getInstance().sex == 1) {
                url = ApiUrls.buildServerUrl(ApiUrls.heartRecommend);
            } else {
                url = ApiUrls.buildServerUrl(ApiUrls.greetRecommend);
            }
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ListParser<>(RecommendUserBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<RecommendUserBean>>(ApiUrls.heartRecommend));
    }

    public z<OtherUserNextBean> getOtherUserNext(int page) {
        return z.Q2(() -> {
            OtherUserNextRequest request = new OtherUserNextRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.nextPageUser);
            request.page = page;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectParser<>(OtherUserNextBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<OtherUserNextBean>(ApiUrls.nextPageUser));
    }

    public z<List<UserBean>> getFollowPage(int page, int type) {
        return z.Q2(() -> {
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page + "&type=1&limit=20&attentionType=" + type;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ListParser<>(UserBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public z<List<UserBean>> getFansPage(int page) {
        return z.Q2(() -> {
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page + "&type=2&limit=20";
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ListParser<>(UserBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public z<FriendGiftModel> getFriendGift() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getLastGift);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(FriendGiftModel.class))
                .G3(response -> (FriendGiftModel) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<FriendGiftModel>(ApiUrls.getLastGift));
    }

    public z<GalleryInfoBean> getGallery(String toUid) {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().isLogged ? ApiUrls.datingGallery : ApiUrls.visitorDatingGallery) + "?toUid=" + toUid;
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(GalleryInfoBean.class))
                .y0(new ResultMapper<>())
                .G3(response -> (GalleryInfoBean) response.data)
                .Z1(new UrlErrorObserver<GalleryInfoBean>(UserPrefs.getInstance().isLogged ? ApiUrls.datingGallery : ApiUrls.visitorDatingGallery));
    }

    public z<List<UserBean>> getFollowList(int page, String uid, int type) {
        return z.Q2(() -> {
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page
                    + "&type=1&limit=20&attentionType=" + (type) + "&targetUid=" + uid;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ListParser<>(UserBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public z<List<UserBean>> getFansList(int page, String uid) {
        return z.Q2(() -> {
            String url = ApiUrls.buildServerUrl(ApiUrls.getRelation) + "?page=" + page
                    + "&type=2&limit=20&targetUid=" + uid;
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ListParser<>(UserBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<UserBean>>(ApiUrls.getRelation));
    }

    public z<BannerListModel> getRongConfig() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.familyConfig);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(BannerListModel.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<BannerListModel>(ApiUrls.familyConfig));
    }

    public z<List<String>> getTags() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getCommonHobbiesAvatar);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ListParser<>(String.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<String>>(ApiUrls.getCommonHobbiesAvatar));
    }

    public z<BannerListModel> fetchChatInfo() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.businessConfig);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(BannerListModel.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<BannerListModel>(ApiUrls.businessConfig));
    }

    public z<VideoSpeedDatingBean> requestVideoMatch(VideoSpeedDatingBean videoSpeedDatingBean) {
        return z.Q2(() -> {
            // The bean itself is sent as the request.
            videoSpeedDatingBean.url = ApiUrls.buildServerUrl(ApiUrls.videoMatch);
            return videoSpeedDatingBean;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectParser<>(VideoSpeedDatingBean.class))
                .G3(response -> (VideoSpeedDatingBean) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<VideoSpeedDatingBean>(ApiUrls.videoMatch));
    }

    public z<ApiResponse> addAttention(String userId) {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + userId;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .e2(apiResponse -> EventBus.getDefault().post(new FollowChangeEvent(true, userId)))
                .Z1(new UrlErrorObserver<>(ApiUrls.attention));
    }

    public z<FriendLocationResponse> getMyLocation() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/myLocation");
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(FriendLocationResponse.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<>("/mf/user/myLocation"));
    }

    public z<ApiResponse> addBlack(String uid) {
        return z.Q2(() -> {
            BlackRequest blackRequest = new BlackRequest();
            blackRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
            blackRequest.setUid(uid);
            return blackRequest;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>("/user/addBlack"));
    }

    public z<ApiResponse> reportUser(String type, String id, int reason, String des,
                                     File image, String fileId, String code,
                                     String videoUrl, String coverUrl) {
        return z.Q2(() -> {
            ReportRequest request = new ReportRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.appUserReport);
            request.type = type;
            request.id = id;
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
                .r2(NetworkService.getInstance()::upload).y0(new ApiResponseParser()).y0(new ResultMapper<>()).Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.appUserReport));
    }

    public z<ApiResponse> reportMoment(long momentId, int reason, String des,
                                       File image, String fileId, String code,
                                       String videoUrl, String coverUrl, boolean isDynamic) {
        return z.Q2(() -> {
            DynamicReportRequest request = new DynamicReportRequest();
            request.url = ApiUrls.buildServerUrl(isDynamic ? ApiUrls.reportMoment : ApiUrls.reportMomentReply);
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
                .r2(NetworkService.getInstance()::upload)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.reportMoment));
    }

    public z<List<FriendSearchModel>> searchFriends(String uid) {
        return z.Q2(() -> {
            FriendSearchRequest request = new FriendSearchRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/search");
            request.id = uid;
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ListParser<>(FriendSearchModel.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<List<FriendSearchModel>>("/mf/user/search"));
    }

    public z<ZeroMatchBean> getZeroMatch()  {
        return z.Q2(
                () -> {
                    String url = ApiUrls.buildServerUrl(ApiUrls.nearbyMatchCandidate);
                    final ChatRoomRequest request = new ChatRoomRequest();
                    request.url = url;
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(ZeroMatchBean.class))
                .G3(response -> response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ZeroMatchBean>(ApiUrls.heartRecommend));
    }

    public z<List<VideoDateBean>> getVideoDateList(int page, int tab) {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            String url = ApiUrls.buildServerUrl(UserPrefs.getInstance().isLogged ? ApiUrls.datingList : ApiUrls.visitorDatingList) + "?page=" + page;
            FilterConfig filterConfig = FilterConfig.getSecondary();
            url += "&tab=" + (tab);
            url += "&minAge=" + filterConfig.ageMin;
            url += "&maxAge=" + filterConfig.ageMax;
            url += "&type=" + (filterConfig.isAuth ? 1 : 0);
            if (tab == 1) {
                url += "&cid=" + filterConfig.cid;
            }
            request.url = url;
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ListParser<>(VideoDateBean.class))
                .y0(new ResultMapper<>())
                .G3(response -> response.data)
                .Z1(new UrlErrorObserver<List<VideoDateBean>>(UserPrefs.getInstance().isLogged ? ApiUrls.datingList : ApiUrls.visitorDatingList));
    }

    public z<ApiResponse> switchVideoDate(boolean open) {
        return z.Q2(() -> {
            SwitchVideoDateRequest request = new SwitchVideoDateRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingSwitch);
            request.setType(open ? 1 : 0);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.datingSwitch));
    }

    public z<ApiResponse> switchVideoRecommend(boolean status) {
        return z.Q2(() -> {
            SwitchVideoRecommendRequest request = new SwitchVideoRecommendRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.changeAutoCallStatus);
            request.setStatus(status);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.changeAutoCallStatus));
    }

    public z<VideoDateStatusBean> getVideoDateStatus() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingInfo);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(VideoDateStatusBean.class))
                .y0(new ResultMapper<>())
                .G3(response -> (VideoDateStatusBean) response.data)
                .Z1(new UrlErrorObserver<VideoDateStatusBean>(ApiUrls.datingInfo));
    }

    public z<CheckVideoSpeedBean> checkVideoSpeed() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.datingRecommendList);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectParser<>(CheckVideoSpeedBean.class))
                .G3(response -> (CheckVideoSpeedBean) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<CheckVideoSpeedBean>(ApiUrls.datingRecommendList));
    }

    public z<ApiResponse> fetchNoticeStatus() {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.checkVideoMatch);
            return request;
        })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectParser<>(ApiResponse.class))
                .G3(response -> (ApiResponse) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.checkVideoMatch));
    }

    public z<ApiResponse> switchAutoPickup(boolean open) {
        return z.Q2(() -> {
            AutoPickupSwitchRequest request = new AutoPickupSwitchRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.autoGreetAuth);
            request.setAuthStatus(open ? 1 : -1);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.autoGreetAuth));
    }

    public z<ApiResponse> removeAttention(String userId) {
        return z.Q2(() -> {
            final ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + userId;
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .e2(apiResponse -> EventBus.getDefault().post(new FollowChangeEvent(false, userId)))
                .Z1(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    public z<ApiResponse> removeBlack(String uid) {
        return z.Q2(() -> {
            BlackRequest request = new BlackRequest();
            request.url = ApiUrls.buildServerUrl("/user/remBlack");
            request.setUid(uid);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ApiResponseParser())
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<>("/user/remBlack"));
    }

    /**
     * Greets the given users. Returns null when no ids are given.
     */
    public z<ResponseWrapper<PickupResult>> pickupUsers(String[] ids, long dynamicId, int type, String msg) {
        if (ids.length > 0) {
            StringBuilder idBuilder = new StringBuilder();
            for (String id : ids) {
                idBuilder.append(id + ",");
            }
            idBuilder.delete(idBuilder.length() - 1, idBuilder.length());
            DebugLog.log(TAG, "pickupUser ids:[" + idBuilder.toString() + "] dynamicId:" + dynamicId, true);
            return z.Q2(() -> {
                PickupRequest request = new PickupRequest();
                request.setFrom(type);
                request.setMsg(msg);
                request.url = ApiUrls.buildServerUrl(ApiUrls.businessGreet);
                request.setToUids(idBuilder.toString());
                if (dynamicId > 0) {
                    request.setMomentId(dynamicId);
                }
                return request;
            })
                    .r2(NetworkService.getInstance()::post)
                    .y0(new ObjectParser<>(PickupResult.class))
                    .y0(new ResultMapper<>())
                    .Z1(new UrlErrorObserver<>(ApiUrls.businessGreet));
        }
        return null;
    }

    public z<OpenRedEnvelopeBean> openRedEnvelope(String id) {
        return z.Q2(() -> {
            OpenRedEnvelopeRequest request = new OpenRedEnvelopeRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.receiveRedPacket);
            request.setRedPacketId(id);
            return request;
        })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectParser<>(OpenRedEnvelopeBean.class))
                .G3(response -> (OpenRedEnvelopeBean) response.data)
                .y0(new ResultMapper<>())
                .Z1(new UrlErrorObserver<OpenRedEnvelopeBean>(ApiUrls.receiveRedPacket));
    }
}
