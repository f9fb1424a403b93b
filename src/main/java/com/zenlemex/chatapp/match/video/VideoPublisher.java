/*
 * Drives three steps through one shared instance: picking a video from the gallery, uploading it
 * with TXUGCPublish, and registering the uploaded result with the server. Its fields carry
 * progress across calls: the server-issued sign and code, the local video and cover paths, the
 * last successful upload result, and a cancel flag. startPublish fetches a sign only when a cached
 * value is missing. Otherwise it either uploads again or, if an upload already succeeded, goes
 * straight to submitVideo. restartPublish always fetches a new sign and uploads. Outcomes reach
 * the caller through PublishCallback, and type 3 and 5 uploads are also posted as a
 * VideoUploadEvent on EventBus.
 */
package com.zenlemex.chatapp.match.video;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.dynamic.model.g.VideoSignResult;
import com.zenlemex.chatapp.dynamic.publish.DynamicRepository;
import com.zenlemex.chatapp.event.VideoUploadEvent;
import com.zenlemex.chatapp.friends.model.VideoDateSettingBean;
import com.tencent.ugcupload.demo.videoupload.TXUGCPublish;
import com.tencent.ugcupload.demo.videoupload.TXUGCPublishTypeDef;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.Observable;

import image.loader.log.DebugLog;
import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

public class VideoPublisher {

    /**
     * One shared instance, so every caller reads and changes the same cached state below.
     */
    private static final VideoPublisher INSTANCE = new VideoPublisher();

    /**
     * Receives the picker outcome: either the chosen files, or the string the picker passes on
     * cancel.
     */
    public interface AlbumSelectListener {

        void onSelected(final ArrayList<AlbumFile> list);

        void onCancelled(@NonNull final String s);
    }

    /**
     * onFailure gets the local file paths when the upload fails, but the remote URLs when the
     * server save fails.
     */
    public interface PublishCallback {

        void onSuccess();

        void onFailure(String videoPath, String coverPath);

    }

    /**
     * Server-issued key sent with saveVideo and in VideoUploadEvent. It is cleared after a
     * successful save.
     */
    private String code;

    /**
     * Signature handed to TXUGCPublish. An empty value makes startPublish fetch a new one.
     */
    private String sign;

    /**
     * Cached local paths. They are replaced only when one of the four cached values is empty, and
     * a successful save does not clear them.
     */
    private String videoPath;

    private String coverPath;

    /**
     * Set by cancelPublish and reset at the start of each publish. It is read during upload
     * progress and before the server save.
     */
    private boolean cancelled;

    // 存放了腾讯云上传成功之后的结果
    private TXUGCPublishTypeDef.TXPublishResult publishResult;

    private String pendingFileId;


    private VideoPublisher() {
    }

    public static VideoPublisher getInstance() {
        return INSTANCE;
    }

    /**
     * Only raises the flag. A running upload stops at its next progress report and submitVideo
     * returns early. A sign or save request already in flight is not stopped, and no callback
     * reports the cancel.
     */
    public void cancelPublish() {
        cancelled = true;
    }

    /**
     * Clears only the video path. The next startPublish then fetches a new sign and stores the new
     * paths, even if everything else is still cached.
     */
    public void clearVideoPath() {
        videoPath = null;
    }

    // 请求服务器
    public Observable<VideoDateSettingBean> getVideoDateSetting() {
        // Same chain as the match repository calls: a URL-only request to the dating config
        // endpoint, parsed into VideoDateSettingBean.
        return Observable.fromCallable(() -> {
                    final ChatRoomRequest model = new ChatRoomRequest();
                    model.url = ApiUrls.buildServerUrl(ApiUrls.getDatingConfig);
                    return model;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(VideoDateSettingBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getDatingConfig));
    }

    // 选择视频所需要的回调
    public void selectVideo(final Activity activity, final AlbumSelectListener listener) {
        // Opens the video picker in single-choice mode with four columns and no camera entry. Both
        // outcomes are forwarded only when a listener was given.
        Album.video(activity)
                .singleChoice()
                .columnCount(4)
                .camera(false)
                .viewType(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull final ArrayList<AlbumFile> result) {
                        if (listener != null) {
                            listener.onSelected(result);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull final String result) {
                        if (listener != null) {
                            listener.onCancelled(result);
                        }
                    }
                })
                .start();
    }

    // 上传视频
    public void startPublish(final FragmentActivity activity, final String videoPath, final String coverPath, final int
            type, final long momentId, final boolean isDynamic, final PublishCallback callback) {
        // Reset first so a cancel left over from an earlier publish does not stop this one.
        cancelled = false;

        // Any missing cached value sends the call down the full path. For example, after a
        // successful save code and sign are null, so the next call fetches a sign and uploads the
        // new paths.
        if (TextUtils.isEmpty(VideoPublisher.this.videoPath) || TextUtils.isEmpty(VideoPublisher.this.coverPath)
                || TextUtils.isEmpty(sign) || TextUtils.isEmpty(code)) {
            this.videoPath = videoPath;
            this.coverPath = coverPath;
            // The subscription is disposed when the activity reaches ON_DESTROY. If that happens
            // before the sign arrives, no upload starts and no callback fires.
            DynamicRepository.getInstance().getVideoSign(type, momentId, isDynamic).as(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<VideoSignResult>() {
                @Override
                public void onNext(VideoSignResult mfSignResult) {
                    DebugLog.e("VideoSettingRepository", mfSignResult.toString());
                    // Stored before uploading so a later startPublish can take the cached branch
                    // without asking for a new sign.
                    sign = mfSignResult.sign;
                    code = mfSignResult.code;
                    uploadVideo(activity, sign, code, videoPath, coverPath, type, callback);
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    if (callback != null) {
                        callback.onFailure(videoPath, coverPath);
                        DebugLog.e("", "接口调用失败了/mf/dating/videoSign");
                    }
                }

                @Override
                protected boolean onNetworkError(NetworkException exception) {
                    return false;
                }

            });
        } else {
            // Everything is cached but no upload has succeeded yet, so it retries with the cached
            // paths and sign. The paths passed in are ignored on this branch.
            if (publishResult == null) {
                uploadVideo(activity, sign, code, VideoPublisher.this.videoPath, VideoPublisher.this.coverPath, type,
                        callback);
            } else {
                // An upload already succeeded, so only the server save is repeated, using the
                // cached code and upload result.
                submitVideo(activity, code, publishResult.videoId, publishResult.videoURL, publishResult.coverURL,
                        callback);
            }
        }
    }

    // 重新上传
    public void restartPublish(final FragmentActivity activity, final String videoPath, final String coverPath, final
    int type, final long momentId, final boolean isDynamic, final PublishCallback callback) {
        cancelled = false;

        // Paths are cached only when something was missing, but the upload below always uses the
        // paths passed in.
        if (TextUtils.isEmpty(VideoPublisher.this.videoPath) || TextUtils.isEmpty(VideoPublisher.this.coverPath)
                || TextUtils.isEmpty(sign) || TextUtils.isEmpty(code)) {
            this.videoPath = videoPath;
            this.coverPath = coverPath;
        }
        // Unlike startPublish, this always fetches a new sign and code and always uploads again,
        // even when publishResult holds an earlier success.
        DynamicRepository.getInstance().getVideoSign(type, momentId, isDynamic).as(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<VideoSignResult>() {
            @Override
            public void onNext(VideoSignResult mfSignResult) {
                // Logs the code from before this response, since the fields are only updated on
                // the next lines.
                DebugLog.e("VideoSettingRepository----mCode---", code);
                sign = mfSignResult.sign;
                code = mfSignResult.code;
                uploadVideo(activity, sign, code, videoPath, coverPath, type, callback);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (callback != null) {
                    callback.onFailure(videoPath, coverPath);
                    DebugLog.e("", "接口调用失败了/mf/dating/videoSign");
                }
            }

            @Override
            protected boolean onNetworkError(NetworkException exception) {
                return false;
            }

        });
    }

    // 腾讯云上传
    private void uploadVideo(final FragmentActivity activity, String sign, String code, String videoPath, String
            coverPath, int publishType, final PublishCallback callback) {
        // 1. 初始化 TXUGCPublish 对象，TXUGCPublish 为发布接口的实现类。
        final TXUGCPublish publish = new TXUGCPublish(activity, "independence_android");
        // 2. 监听上传结果
        publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploaded, long total) {
                // Cancellation is checked only here, so it takes effect at the next progress
                // report rather than at once.
                if (cancelled) {
                    publish.canclePublish();
                }
                // The percent is computed in double and then truncated. For example, 25 of 200
                // bytes logs 12.
                DebugLog.e("", "progress:" + (int) (uploaded * 100.0 / total));
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // A zero return code means success. The result is kept so startPublish can skip a
                // repeat upload and go straight to the save. Publish types other than 2, 3 and 5
                // only store the result and call no callback.
                if (result.retCode == 0) {

                    publishResult = result;

                    DebugLog.e("ContentValues", "视频上传到腾讯云成功, videoID:" + result.videoId);
                    DebugLog.e("ContentValues", "视频上传到腾讯云成功, videoUrl:" + result.videoURL);
                    DebugLog.e("ContentValues", "视频上传到腾讯云成功, coverUrl:" + result.coverURL);
                    // 视频发布
                    if (publishType == 2) {
                        // Type 2 uploads are registered with the server right away, passing the
                        // code given to this method.
                        submitVideo(activity, code, result.videoId, result.videoURL, result.coverURL, callback);
                    } else if (publishType == 3 || publishType == 5) {

                        // Types 3 and 5 are not saved here. They report success and broadcast the
                        // upload details, leaving publishResult, sign and code cached.
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Reads the code field when the upload completes. It matches the parameter
                        // unless another publish has replaced it in the meantime.
                        EventBus.getDefault().post(new VideoUploadEvent
                                (
                                        publishResult.videoId, VideoPublisher.this.code,
                                        publishResult.videoURL, publishResult.coverURL
                                )
                        );
                    }
                } else {
                    // Cleared so the next startPublish uploads again instead of submitting a stale
                    // result.
                    publishResult = null;

                    if (callback != null) {
                        callback.onFailure(videoPath, coverPath);
                    }
                    DebugLog.e("", "发布视频失败：上传到腾讯云失败了，retCode=" + result.retCode);
                }
            }
        });

        // 3. 配置发布相关参数
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        // The signature must come from the sign request. Without a cached or fetched sign this
        // method is never reached.
        param.signature = sign; // 从服务器获取
        param.videoPath = videoPath;
        param.coverPath = coverPath;
        // Turns on the SDK's resume option for this upload.
        param.enableResume = true;

        // 4. 开始发布
        int ret = publish.publishVideo(param);
        // A non-zero return means the upload did not start, so failure is reported here with the
        // local paths.
        if (ret != 0) {
            DebugLog.e("", "上传失败 publishCode: " + ret);
            if (callback != null) {
                callback.onFailure(videoPath, coverPath);
            }
        }
    }

    private void submitVideo(final FragmentActivity activity, final String key, final String videoId, final String
            videoUrl, final String coverUrl,
                             final PublishCallback callback) {

        // A cancel taken before the save stops here with no callback. Code, sign and publishResult
        // stay cached, so the next startPublish submits the same result again.
        if (cancelled) {
            return;
        }
        // 通知服务端，请求服务端写入
        DynamicRepository.getInstance()
                .saveVideo(2, key, videoId, videoUrl, coverUrl, "", "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (callback != null) {
                            // Reports the remote URLs, not the local paths. The cache is kept, so
                            // a later startPublish retries only the save.
                            callback.onFailure(videoUrl, coverUrl);
                        }
                    }

                    @Override
                    public void onNext(final ApiResponse response) {
                        // Shows the server's message to the user before reporting success.
                        AppUtils.showTextToast(response.msg);

                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // 清空
                        code = null;
                        // Clearing sign, code and publishResult makes the next startPublish fetch
                        // a new sign and upload from scratch. The cached paths are replaced at
                        // that point.
                        sign = null;
                        publishResult = null;
                    }

                    @Override
                    protected boolean onNetworkError(final NetworkException exception) {
                        return false;
                    }
                });
    }

}
