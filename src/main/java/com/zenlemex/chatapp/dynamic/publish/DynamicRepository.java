package com.zenlemex.chatapp.dynamic.publish;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;
import com.zenlemex.chatapp.dynamic.model.DynamicCountModel;
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.dynamic.model.DynamicUserInfo;
import com.zenlemex.chatapp.dynamic.model.api.CommentListResult;
import com.zenlemex.chatapp.dynamic.model.api.PublishDynamicRequest;
import com.zenlemex.chatapp.dynamic.model.api.VideoSignResult;
import com.zenlemex.chatapp.dynamic.model.api.request.CommentListRequest;
import com.zenlemex.chatapp.dynamic.model.api.request.DeleteRequest2;
import com.zenlemex.chatapp.dynamic.model.api.request.DynamicViewRequest;
import com.zenlemex.chatapp.dynamic.model.api.request.LikeRequest;
import com.zenlemex.chatapp.dynamic.model.api.request.ReplyListRequest;
import com.zenlemex.chatapp.dynamic.model.api.request.SaveCommentRequest;
import com.zenlemex.chatapp.dynamic.model.api.request.SaveVideoRequest;
import com.zenlemex.chatapp.match.UploadVideoDataRequest;
import com.zenlemex.chatapp.mine.setting.model.ReportSignRequest;

import io.reactivex.z;

import app.security.trust.NetworkService;
import lib.base.core.network.request.ChatRoomRequest;
import lib.base.core.network.response.ApiResponse;
import lib.base.core.network.response.ApiResponseMapper;
import lib.base.core.network.response.ClassResponseParser;
import lib.base.core.network.response.ListResponseParser;
import lib.base.core.rx.ResultTransformer;

import java.io.File;
import java.util.List;

public class DynamicRepository {

    private static DynamicRepository sInstance = new DynamicRepository();

    public static DynamicRepository getInstance() {
        return sInstance;
    }

    private static final String TAG = "k0";

    public z<DynamicLikeInfo> likeDynamic(long momentId, int isLike) {
        return z.Q2(() -> {
            LikeRequest request = new LikeRequest();
            request.url = ApiUrls.buildServerUrl("/mf/moment/like");
            request.momentId = momentId;
            request.type = isLike;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(DynamicLikeInfo.class)).G3(response -> (DynamicLikeInfo) response.data).y0(new ResultTransformer<>())
                       .Z1(new UrlErrorObserver<>("/mf/moment/like"));

    }
    public z<ApiResponse> publishDynamic(String content, File pictureFile, String position) {
        return z.Q2(() -> {
            PublishDynamicRequest request = new PublishDynamicRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.saveMoment);
            request.content = content;
            request.location = position;
            request.picture = pictureFile;
            return request;
        }).r2(NetworkService.getInstance()::upload).y0(new ApiResponseMapper()).y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.saveMoment));
    }

    public z<ApiResponse> saveVideo(int type, String uploadCode, String fileId, String videoUrl, String coverUrl, String content,
            String position){
        String requestUrl = type == 1 ? "/mf/moment/saveVideo" : "/mf/dating/saveVideo";
        return z.Q2(() -> {
            ChatRoomRequest request;
            if (type == 1) {
                request = new SaveVideoRequest(uploadCode, fileId, videoUrl, coverUrl, content, position);
            } else {
                request = new UploadVideoDataRequest(uploadCode, fileId, videoUrl, coverUrl);
            }
            request.url = ApiUrls.buildServerUrl(requestUrl);
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ApiResponseMapper()).y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>(requestUrl));
    }

    public  z<DynamicCommentBean> saveComment(long momentId, long replyId, String content){
        return z.Q2(() -> {
            SaveCommentRequest request = new SaveCommentRequest();
            request.url = ApiUrls.buildServerUrl("/mf/momentReply/save");
            request.content = content;
            request.momentId = momentId;
            if (replyId > 0){
                request.replyId = replyId;
            }
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(DynamicCommentBean.class)).G3(response -> (DynamicCommentBean) response.data).y0(new ResultTransformer<>())
                       .Z1(new UrlErrorObserver<>("/mf/momentReply/save"));
    }

    public z<ApiResponse> deleteComment(long replyId){
        return z.Q2(() -> {
            DeleteRequest2 request = new DeleteRequest2();
            request.url = ApiUrls.buildServerUrl("/mf/momentReply/delete");
            request.id = replyId;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ApiResponseMapper()).y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>("/mf/momentReply/delete"));
    }

    public z<ApiResponse> deleteDynamic(long momentId){
        return z.Q2(() -> {
            DeleteRequest2 request = new DeleteRequest2();
            request.url = ApiUrls.buildServerUrl("/mf/moment/delete");
            request.id = momentId;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ApiResponseMapper()).y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>("/mf/moment/delete"));
    }

    public  z<List<DynamicCommentBean>> getReplyList(long replyId, long lastId){
        return z.Q2(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/momentReply/replylist");
            ReplyListRequest request = new ReplyListRequest();
            request.url = requestUrl;
            request.replyId = replyId;
            request.lastId = lastId;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(CommentListResult.class)).G3(response -> ((CommentListResult) response.data).comments)
                .y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>("/mf/momentReply/replylist"));
    }

    public z<List<DynamicCommentBean>> getCommentList(long momentId, long lastId) {
        return z.Q2(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/momentReply/list");
            CommentListRequest request = new CommentListRequest();
            request.url = requestUrl;
            request.momentId = momentId;
            request.lastId = lastId;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(CommentListResult.class)).G3(response -> ((CommentListResult) response.data).comments)
                .y0(new ResultTransformer<>()).Z1(new UrlErrorObserver<>("/mf/momentReply/list"));
    }

    public z<DynamicDetailBean> getDynamicDetail(long momentId) {
        return z.Q2(() -> {
            DynamicViewRequest request = new DynamicViewRequest();
            request.url = ApiUrls.buildServerUrl("/mf/moment/view");
            request.momentId = momentId;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(DynamicDetailBean.class)).G3(response -> (DynamicDetailBean) response.data).y0(new ResultTransformer<>())
                       .Z1(new UrlErrorObserver<>("/mf/moment/view"));
    }

    public z<List<DynamicBean>> getDynamicList(int tab,int page) {
        return z.Q2(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/list") + "?page=" + page + "&tab=" + tab;
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).r2(NetworkService.getInstance()::get).y0(new ListResponseParser<>(DynamicBean.class)).G3(response -> response.data);
    }
    
    public z<DynamicCountModel> getPrompt() {
        return z.Q2(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/prompt");
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).r2(NetworkService.getInstance()::get).y0(new ClassResponseParser<>(DynamicCountModel.class)).G3(response -> (DynamicCountModel) response.data).y0(new ResultTransformer<>())
                       .Z1(new UrlErrorObserver<>("/mf/moment/prompt"));
    }

    public z<VideoSignResult> getVideoSign(int type, long momentId, boolean isDynamic) {
        String requestUrl = "";
        switch (type){
            case 1:
                requestUrl = "/mf/moment/videoSign";
                break;
            case 2:
                requestUrl = "/mf/dating/videoSign";
                break;
            case 3:
            case 5:
                requestUrl = "/app/reportVideoSign";
                break;
        }
        String finalRequestUrl = requestUrl;
        return z.Q2(() -> {
            ReportSignRequest request = new ReportSignRequest();
            request.url = ApiUrls.buildServerUrl(finalRequestUrl);
            if (type == 3){
                if (momentId > 0){
                    if (isDynamic){
                        request.type = 2;
                    } else {
                        request.type = 3;
                    }
                } else {
                    request.type = 1;
                }
            } else if (type == 5){
                request.type = 5;
            }
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ClassResponseParser<>(VideoSignResult.class)).G3(response -> (VideoSignResult) response.data).y0(new ResultTransformer<>())
                       .Z1(new UrlErrorObserver<>(requestUrl));
    }

    public z<DynamicUserInfo> getUserDynamics(String userId, int cursor) {
        return z.Q2(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/moments") + "?uid=" + userId + "&page=" + cursor;
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).r2(NetworkService.getInstance()::get).y0(new ClassResponseParser<>(DynamicUserInfo.class)).G3(response -> {
            DynamicUserInfo data = (DynamicUserInfo) response.data;
            if (data == null) {
                data = new DynamicUserInfo();
            }
            return data;
        });
    }

}
