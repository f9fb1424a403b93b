/*
 * Publishes a post either as a video or as a zipped set of images, and keeps enough state to retry
 * the step that failed. The video path is publishVideo, which fetches a signature and upload code,
 * then uploadVideo, which sends the files through TXUGCPublish, then saveVideoInfo, which
 * registers the uploaded URLs with the server. The album path is publishAlbum, which compresses on
 * an io thread, then copyAndZipImages, which numbers the files and zips them on the main thread,
 * then publishPhotos, which posts the zip. The instance fields cache the last paths, content,
 * signature, upload code and upload result, and publishMode records the failed kind, so that
 * publish() can resume. cancel() only raises a flag that the upload and save steps check.
 */
package com.zenlemex.chatapp.dynamic.publish;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.dynamic.model.g.VideoSignResult;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.tencent.ugcupload.demo.videoupload.TXUGCPublish;
import com.tencent.ugcupload.demo.videoupload.TXUGCPublishTypeDef;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.android.schedulers.AndroidSchedulers;

import image.loader.log.DebugLog;
import app.security.trust.response.ApiResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.ZipUtils;

public class DynamicPublisher {
    public static final int REQUEST_CODE_VIDEO = 101;
    public static final int REQUEST_CODE_PHOTOS = 102;

    /**
     * Local video cover path from the last publishVideo call, reused by publish() on retry.
     */
    private String coverPath;
    private String videoPath;
    /**
     * Upload signature and code from getVideoSign; both must be non-empty for publish() to skip
     * fetching a new sign, and saveVideoInfo clears them after a successful save.
     */
    private String signature;
    private String content;
    private String uploadCode;
    /**
     * Non-null once the upload has succeeded but the server save has not; publish() then repeats
     * only the save instead of the upload.
     */
    private TXUGCPublishTypeDef.TXPublishResult publishResult;
    /**
     * Set by cancel(); reset to false by publishVideo and by a retry through publish().
     */
    private boolean cancelled;
    private static final int MODE_VIDEO = 0;
    private static final int MODE_ALBUM = 1;
    /**
     * Picks the branch publish() takes; failure handlers set it to the kind of post that failed.
     */
    private int publishMode = MODE_VIDEO;
    private List<AlbumBean> albumBeans;
    /**
     * Work directory for compressed and renamed images; publishAlbum empties it before each run
     * and the zip is written to its parent.
     */
    private String cacheDir = FileUtils.getAppSubDirectoryPath(AppUtils.getApplicationContext(), "dynamic/dynamicPic/");

    /**
     * Blocking Luban compression, so it runs on the io thread in publishAlbum; files of 70 KB or
     * less are not compressed, so a returned file may lie outside cacheDir.
     */
    private List<File> compressImages(List<String> imgPaths) throws IOException {
        return Luban.with(AppUtils.getApplicationContext()).load(imgPaths).ignoreBy(70).setTargetDir(cacheDir).get();
    }

    //将压缩后的图片按序号复制到缓存目录，打包成zip后发布
    private void copyAndZipImages(List<File> files, PublishCallback callBack, String content,
                                  List<AlbumBean> albumBeans, FragmentActivity activity, List<File> fileList) throws Exception {
        // Renames each file to its list index plus its own extension, e.g. index 2 of
        // "/sd/x/abc.jpg" becomes cacheDir + "/2.jpg", so the zip keeps the selection order.
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            String filePath = cacheDir + "/" + i + file.getAbsolutePath()
                    .substring(file.getAbsolutePath().lastIndexOf("."));
            // Compressed outputs already in cacheDir are copied with the delete flag set, while
            // files outside it go through copyFileKeepSource so the picked photos stay where they
            // are.
            if (file.getAbsolutePath().contains(cacheDir)) {
                FileUtils.copyFileWithDeleteFlag(file.getAbsolutePath(), filePath, true);
            } else
                FileUtils.copyFileKeepSource(file.getAbsolutePath(), filePath);
            files.add(new File(filePath));
        }
        // The zip goes beside cacheDir, not inside it, e.g. a cacheDir ending in
        // dynamic/dynamicPic/ gives .../dynamic/dynamic.zip.
        File zipFile = ZipUtils.zipFiles(files, new File(cacheDir).getParent() + "/dynamic.zip");
        if (zipFile == null){
            if (callBack != null) {
                callBack.onAlbumFailure(content, albumBeans);
                // Marks the album as the failed kind so a later publish() rebuilds and resends it.
                publishMode = MODE_ALBUM;
            }
        } else {
            // Runs on the main thread because publishAlbum switches there before doOnNext;
            // publishPhotos only subscribes and returns.
            publishPhotos(activity, content, albumBeans, callBack, zipFile);
        }
    }

    private void publishPhotos(Context context, String content, List<AlbumBean> albumBeans, PublishCallback callBack, File zipFile) {
        // Location is sent as "longitude,latitude", e.g. "113.9,22.5".
        String position = UserInfoConfig.getInstance().longitude + "," + UserInfoConfig.getInstance().latitude;
        DynamicRepository.getInstance().publishDynamic(content,zipFile, position)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(AppUtils.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        // The zip is deleted on success, on error and on network error.
                        zipFile.delete();
                        if (callBack != null) {
                            callBack.onAlbumFailure(content, albumBeans);
                            publishMode = MODE_ALBUM;
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // For code 60003 a verification dialog is opened, the kind chosen by
                        // AppConfig check mode, and false is returned; every other code returns
                        // true.
                        if (e.getCode() == 60003) {
                            if(AppConfig.getInstance().isCheckMode()) {
                                CommonDialogs.showRealVerifyPrompt(context);
                            } else {
                                CommonDialogs.showRpWindowDialog(context);
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        zipFile.delete();
                        return super.onNetworkError(e);
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showTextToast(response.msg);
                        zipFile.delete();
                        if (callBack != null)
                            callBack.onSuccess();
                    }
                });
    }

    /**
     * Registers the uploaded video with the moment save endpoint (type 1); returns without a
     * request when cancel() was called after the upload started.
     */
    private void saveVideoInfo(FragmentActivity activity, String uploadCode,
                              String videoID,String videoUrl, String coverUrl, String content, String position,  PublishCallback callBack) {
        if (cancelled){
            return;
        }
        DynamicRepository.getInstance().saveVideo(1, uploadCode, videoID, videoUrl, coverUrl, content, position)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse response) {
                AppUtils.showTextToast(response.msg);
                if (callBack != null)
                    callBack.onSuccess();
                // Clearing the cached sign, code and result makes the next publish() start a fresh
                // upload instead of saving this video again.
                DynamicPublisher.this.uploadCode = null;
                DynamicPublisher.this.signature = null;
                DynamicPublisher.this.publishResult = null;
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                if (e.getCode() == 60003) {
                    if(AppConfig.getInstance().isCheckMode()) {
                        CommonDialogs.showRealVerifyPrompt(activity);
                    } else {
                        CommonDialogs.showRpWindowDialog(activity);
                    }
                    return false;
                }
                // Codes other than 60003 go to the default ResponseObserver handling.
                return super.onApiFailed(e);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callBack != null) {
                    // Unlike the upload failures, this passes the remote URLs, and publishResult
                    // stays set so a retry only repeats the save.
                    callBack.onFailure(videoUrl, coverUrl);
                    publishMode = MODE_VIDEO;
                }
            }
        });
    }

    /**
     * A new uploader is created per call; progress and completion arrive through the listener, and
     * completion decides between saving and failing.
     */
    private void uploadVideo(FragmentActivity activity, String signature, String uploadCode, final String videoPath, final String coverPath, String content, PublishCallback callBack) {
        final TXUGCPublish publisher = new TXUGCPublish(activity, "independence_android");
        publisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                if (cancelled){
                    // Cancellation only takes effect when a progress event arrives.
                    publisher.canclePublish();
                }
                // Percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
                DebugLog.e("", "progress:" + (int) (uploadBytes * 100. / totalBytes));
            }

            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                if (result.retCode == 0) {
                    // Cached before saving so that, if the save fails, publish() skips the upload.
                    publishResult = result;
                    DebugLog.e("", "视频上传到腾讯云成功, videoID:" + result.videoId);
                    DebugLog.e("", "视频上传到腾讯云成功, videoUrl:" +  result.videoURL);
                    DebugLog.e("", "视频上传到腾讯云成功, coverUrl:"+result.coverURL);
                    String position = UserInfoConfig.getInstance().longitude+","+ UserInfoConfig.getInstance().latitude;
                    saveVideoInfo(activity, uploadCode, result.videoId, result.videoURL, result.coverURL, content, position, callBack);
                } else {
                    // Cleared so a retry uploads the video again.
                    publishResult = null;
                    callBack.onFailure(videoPath, coverPath);
                    publishMode = MODE_VIDEO;
                    DebugLog.e("", "发布视频失败：上传到腾讯云失败了，retCode=" + result.retCode);
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.videoPath = videoPath;
        param.coverPath = coverPath;
        // Lets the uploader resume a partly sent file.
        param.enableResume = true;
        int publishCode = publisher.publishVideo(param);
        // A non-zero return means the upload did not start, which is reported as a failure at
        // once.
        if (publishCode != 0) {
            DebugLog.e("", "上传失败 publishCode: " + publishCode);
            if (callBack  != null) {
                callBack.onFailure(videoPath, coverPath);
                publishMode = MODE_VIDEO;
            }
        }
    }

    /**
     * Compresses asynchronously and hands each finished file to the callback one by one; the
     * filter excludes empty paths and GIFs, matched case-insensitively, from compression, and
     * files of 100 KB or less are left as they are. onError and onStart do nothing, so the
     * callback hears nothing about an image that fails.
     */
    public void compressAlbums(List<String> imgPaths, final CompressCallback callback) {
        Luban.with(AppUtils.getApplicationContext())
                .load(imgPaths)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(), "dynamicPic/").getAbsolutePath())
                .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        callback.onFileReady(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onStart() {
                    }
                }).launch();
    }

    public interface CompressCallback{
        void onFileReady(File file);
    }

    /**
     * Only sets the flag; the upload stops at its next progress event and saveVideoInfo returns
     * early.
     */
    public void cancel(){
        cancelled = true;
    }

    /**
     * Opens a multi-select picker with four columns, the camera enabled, at most currentMax picks
     * and mawAlbums preselected; Long.MAX_VALUE lifts the recorded video's duration and size
     * limits. The result or cancel reason goes to the callback when it is non-null.
     */
    public void openAlbum(String fromWay, ArrayList<AlbumFile> mawAlbums, int currentMax, Activity activity, AlbumPickCallback callback) {
        Album.album(activity)
                .multipleChoice()
                .columnCount(4)
                .selectCount(currentMax)
                .camera(true)
                .viewType(1)
                .fromWay(fromWay)
                .cameraVideoQuality(1) // 设置质量
                .cameraVideoLimitDuration(Long.MAX_VALUE) // 设置时长
                .cameraVideoLimitBytes(Long.MAX_VALUE) // 设置大小
                .checkedList(mawAlbums)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        if (callback != null) {
                            callback.onResult2(result);
                        }
                    }
                }).onCancel(new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                    if (callback != null){
                        callback.onCancel2(result);
                    }
            }
        }).start();
    }

    public interface AlbumPickCallback{
        void onResult2(ArrayList<AlbumFile> result);
        void onCancel2(@NonNull String result);
    }

    /**
     * Stores content and beans first so publish() can retry the album; a list of one bean or none
     * returns without any callback.
     */
    public void publishAlbum(FragmentActivity activity, String content, List<AlbumBean> albumBeans, PublishCallback callBack) {
        this.content = content;
        this.albumBeans = albumBeans;
        if (albumBeans.size() <= 1)
            return;
        List<File> files = new ArrayList<>();
        List<String> imgPaths = new ArrayList<>();
        for (int i = 0; i < albumBeans.size(); i++) {
            // Beans with a null path are skipped, so the zip may hold fewer images than there are
            // beans.
            if (albumBeans.get(i).getPath() != null) {
                imgPaths.add(albumBeans.get(i).getPath());
            }
        }
        //压缩之前先清空缓存目录
        FileUtils.deleteDirectory(cacheDir);
        // Emptying the directory first stops numbered files from an earlier run ending up in the
        // new zip.
        FileUtils.ensureDirectory(cacheDir);
        //压缩图片
        io.reactivex.Flowable.just(imgPaths)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(imgPaths1 -> compressImages(imgPaths1))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(fileList -> copyAndZipImages(files, callBack, content, albumBeans, activity, fileList))
                .doOnError(throwable -> {
                    // Catches failures from both compression and copyAndZipImages, since an
                    // exception thrown in doOnNext ends the stream with an error.
                    if (callBack != null) {
                        callBack.onAlbumFailure(content, albumBeans);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(fileList -> { }, throwable -> DebugLog.e("", "publishAlbum error: " + throwable.getMessage()));
    }

    /**
     * Retry entry point. In video mode, missing paths fail at once; with a cached sign and code it
     * either uploads again (no upload result yet) or only repeats the save (upload result cached);
     * without them it runs the whole publishVideo. In album mode it resends the stored content and
     * beans.
     */
    public void publish(FragmentActivity activity, PublishCallback callBack) {
        if (publishMode == MODE_VIDEO) {
            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
                DebugLog.e("", "mVideoPath或者mCover为空");
                if (callBack != null) {
                    callBack.onFailure(videoPath, coverPath);
                }
                return;
            }
            if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(uploadCode)){
                cancelled = false;
                if (publishResult == null){
                    uploadVideo(activity, signature, uploadCode, videoPath, coverPath, content, callBack);
                } else {
                    String position = UserInfoConfig.getInstance().longitude + "," + UserInfoConfig.getInstance().latitude;
                    saveVideoInfo(activity, uploadCode, publishResult.videoId, publishResult.videoURL, publishResult.coverURL, content, position, callBack);
                }
            } else {
                publishVideo(activity, videoPath, coverPath, content, callBack);
            }

        } else {
            publishAlbum(activity, content, albumBeans, callBack);
        }
    }

    /**
     * Stores the paths and content for publish(), then fetches a moment video sign (type 1, no
     * moment id) and starts the upload with it.
     */
    public void publishVideo(FragmentActivity activity, String videoPath, String coverPath, String content,
                                 PublishCallback callBack){
        cancelled = false;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.content = content;
        DynamicRepository.getInstance().getVideoSign(1, 0, false)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<VideoSignResult>() {
                    @Override
                    public void onNext(VideoSignResult mfSignResult) {
                        DebugLog.e("mmm", mfSignResult.toString());
                        // Kept so a later publish() can reuse the sign instead of fetching it
                        // again.
                        signature =mfSignResult.sign;
                        uploadCode =mfSignResult.code;
                        uploadVideo(activity, signature, uploadCode,videoPath, coverPath, content, callBack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onFailure(videoPath, coverPath);
                            publishMode = MODE_VIDEO;
                            DebugLog.e("", "发布视频失败：接口调用失败了/mf/moment/videoSign");
                        }
                    }
                });
    }

    /**
     * onAlbumFailure returns the text and beans so the caller can keep the draft; onFailure
     * receives local paths or remote URLs depending on the step that failed.
     */
    public interface PublishCallback{
        void onSuccess();
        void onAlbumFailure(String content, List<AlbumBean> albumBeans);
        void onFailure(String videoPath, String coverPath);
    }

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile DynamicPublisher instance = null;

    public static DynamicPublisher getInstance() {
        if (instance == null) {
            synchronized (DynamicPublisher.class) {
                if (instance == null)
                    instance = new DynamicPublisher();
            }
        }
        return instance;
    }
}
