/*
 * Wraps the post ("moment") server endpoints as RxJava Observables. Each method builds its request
 * inside fromCallable, so the URL and fields are assembled only on subscription, then sends it
 * with NetworkService as a POST or GET and parses the body with ObjectParser, ListParser or
 * ApiResponseParser. Most chains then apply RxTransformer and a UrlErrorObserver tagged with the
 * endpoint path. getDynamicList and getUserDynamics stop after parsing, so their threading is left
 * to the caller. DynamicPublisher uses getVideoSign, saveVideo and publishDynamic.
 */
package com.zenlemex.chatapp.dynamic.publish;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;
import com.zenlemex.chatapp.dynamic.model.DynamicCountModel;
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.dynamic.model.DynamicUserInfo;
import com.zenlemex.chatapp.dynamic.model.g.CommentListResult;
import com.zenlemex.chatapp.dynamic.model.g.PublishDynamicRequest;
import com.zenlemex.chatapp.dynamic.model.g.VideoSignResult;
import com.zenlemex.chatapp.dynamic.model.g.d.CommentListRequest;
import com.zenlemex.chatapp.dynamic.model.g.d.DeleteRequest2;
import com.zenlemex.chatapp.dynamic.model.g.d.DynamicViewRequest;
import com.zenlemex.chatapp.dynamic.model.g.d.LikeRequest;
import com.zenlemex.chatapp.dynamic.model.g.d.ReplyListRequest;
import com.zenlemex.chatapp.dynamic.model.g.d.SaveCommentRequest;
import com.zenlemex.chatapp.dynamic.model.g.d.SaveVideoRequest;
import com.zenlemex.chatapp.match.UploadVideoDataRequest;
import com.zenlemex.chatapp.mine.setting.model.ReportSignRequest;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ListParser;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.List;

public class DynamicRepository {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static DynamicRepository sInstance = new DynamicRepository();

    public static DynamicRepository getInstance() {
        return sInstance;
    }

    private static final String TAG = "k0";

    /**
     * isLike is sent as the request type unchanged.
     */
    public Observable<DynamicLikeInfo> likeDynamic(long momentId, int isLike) {
        return Observable.fromCallable(() -> {
            LikeRequest request = new LikeRequest();
            request.url = ApiUrls.buildServerUrl("/mf/moment/like");
            request.momentId = momentId;
            request.type = isLike;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(DynamicLikeInfo.class)).map(response -> (DynamicLikeInfo) response.data).compose(new RxTransformer<>())
                       .doOnEach(new UrlErrorObserver<>("/mf/moment/like"));

    }
    /**
     * Sends the zip from DynamicPublisher as the picture file, together with the
     * "longitude,latitude" string.
     */
    public Observable<ApiResponse> publishDynamic(String content, File pictureFile, String position) {
        return Observable.fromCallable(() -> {
            PublishDynamicRequest request = new PublishDynamicRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.saveMoment);
            request.content = content;
            request.location = position;
            request.picture = pictureFile;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.saveMoment));
    }

    public Observable<ApiResponse> saveVideo(int type, String uploadCode, String fileId, String videoUrl, String coverUrl, String content,
            String position){
        // Type 1 goes to the moment endpoint with content and position; any other type goes to the
        // dating endpoint, which carries only the upload code, file id and URLs. The path is
        // chosen outside the lambda so the error observer is tagged with the same path.
        String requestUrl = type == 1 ? "/mf/moment/saveVideo" : "/mf/dating/saveVideo";
        return Observable.fromCallable(() -> {
            ChatRoomRequest request;
            if (type == 1) {
                request = new SaveVideoRequest(uploadCode, fileId, videoUrl, coverUrl, content, position);
            } else {
                request = new UploadVideoDataRequest(uploadCode, fileId, videoUrl, coverUrl);
            }
            request.url = ApiUrls.buildServerUrl(requestUrl);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(requestUrl));
    }

    public  Observable<DynamicCommentBean> saveComment(long momentId, long replyId, String content){
        return Observable.fromCallable(() -> {
            SaveCommentRequest request = new SaveCommentRequest();
            request.url = ApiUrls.buildServerUrl("/mf/momentReply/save");
            request.content = content;
            request.momentId = momentId;
            // A replyId of zero or below leaves the request's default value in place.
            if (replyId > 0){
                request.replyId = replyId;
            }
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(DynamicCommentBean.class)).map(response -> (DynamicCommentBean) response.data).compose(new RxTransformer<>())
                       .doOnEach(new UrlErrorObserver<>("/mf/momentReply/save"));
    }

    public Observable<ApiResponse> deleteComment(long replyId){
        return Observable.fromCallable(() -> {
            DeleteRequest2 request = new DeleteRequest2();
            request.url = ApiUrls.buildServerUrl("/mf/momentReply/delete");
            request.id = replyId;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/mf/momentReply/delete"));
    }

    public Observable<ApiResponse> deleteDynamic(long momentId){
        return Observable.fromCallable(() -> {
            DeleteRequest2 request = new DeleteRequest2();
            request.url = ApiUrls.buildServerUrl("/mf/moment/delete");
            request.id = momentId;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/mf/moment/delete"));
    }

    /**
     * Pages through the replies under one reply, lastId being the cursor; only the comments list
     * of the parsed result is emitted.
     */
    public  Observable<List<DynamicCommentBean>> getReplyList(long replyId, long lastId){
        return Observable.fromCallable(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/momentReply/replylist");
            ReplyListRequest request = new ReplyListRequest();
            request.url = requestUrl;
            request.replyId = replyId;
            request.lastId = lastId;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(CommentListResult.class)).map(response -> ((CommentListResult) response.data).comments)
                .compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/mf/momentReply/replylist"));
    }

    public Observable<List<DynamicCommentBean>> getCommentList(long momentId, long lastId) {
        return Observable.fromCallable(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/momentReply/list");
            CommentListRequest request = new CommentListRequest();
            request.url = requestUrl;
            request.momentId = momentId;
            request.lastId = lastId;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(CommentListResult.class)).map(response -> ((CommentListResult) response.data).comments)
                .compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/mf/momentReply/list"));
    }

    public Observable<DynamicDetailBean> getDynamicDetail(long momentId) {
        return Observable.fromCallable(() -> {
            DynamicViewRequest request = new DynamicViewRequest();
            request.url = ApiUrls.buildServerUrl("/mf/moment/view");
            request.momentId = momentId;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(DynamicDetailBean.class)).map(response -> (DynamicDetailBean) response.data).compose(new RxTransformer<>())
                       .doOnEach(new UrlErrorObserver<>("/mf/moment/view"));
    }

    public Observable<List<DynamicBean>> getDynamicList(int tab,int page) {
        return Observable.fromCallable(() -> {
            // Paging is passed in the query string, e.g. page 2 and tab 1 give
            // ".../mf/moment/list?page=2&tab=1", and the request is sent as a GET.
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/list") + "?page=" + page + "&tab=" + tab;
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ListParser<>(DynamicBean.class)).map(response -> response.data);
    }
    
    public Observable<DynamicCountModel> getPrompt() {
        return Observable.fromCallable(() -> {
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/prompt");
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(DynamicCountModel.class)).map(response -> (DynamicCountModel) response.data).compose(new RxTransformer<>())
                       .doOnEach(new UrlErrorObserver<>("/mf/moment/prompt"));
    }

    /**
     * Maps type to a path: 1 moment, 2 dating, 3 and 5 report; any other type keeps the empty
     * path.
     */
    public Observable<VideoSignResult> getVideoSign(int type, long momentId, boolean isDynamic) {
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
        // Copied into a final variable so the lambda can capture it.
        String finalRequestUrl = requestUrl;
        return Observable.fromCallable(() -> {
            ReportSignRequest request = new ReportSignRequest();
            request.url = ApiUrls.buildServerUrl(finalRequestUrl);
            // Type 3 sets request type 2 for a moment id above zero with isDynamic, 3 for a moment
            // id above zero without it, and 1 otherwise; type 5 sends 5; types 1 and 2 leave the
            // default, e.g. DynamicPublisher's call (1, 0, false) sends none.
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
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(VideoSignResult.class)).map(response -> (VideoSignResult) response.data).compose(new RxTransformer<>())
                       .doOnEach(new UrlErrorObserver<>(requestUrl));
    }

    public Observable<DynamicUserInfo> getUserDynamics(String userId, int cursor) {
        return Observable.fromCallable(() -> {
            // The user id and page go into the query string of a GET.
            String requestUrl = ApiUrls.buildServerUrl("/mf/moment/moments") + "?uid=" + userId + "&page=" + cursor;
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = requestUrl;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(DynamicUserInfo.class)).map(response -> {
            DynamicUserInfo data = (DynamicUserInfo) response.data;
            // An empty DynamicUserInfo replaces missing data, because an RxJava 2 map may not
            // return null.
            if (data == null) {
                data = new DynamicUserInfo();
            }
            return data;
        });
    }

}
