package com.zenlemex.chatapp.match;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.VideoDateSettingBean;
import com.zenlemex.chatapp.friends.model.VideoDateStatusBean;
import com.zenlemex.chatapp.match.video.VideoPublisher;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import app.security.trust.response.ApiResponse;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * 视频约会设置页的数据：约会开关、介绍视频设置、本地选中的视频、接口错误码；上传交给 VideoPublisher
 */
public class VideoDateSettingViewModel extends ViewModel {

    private final MutableLiveData<Boolean> switchState = new MutableLiveData<>();
    private final MutableLiveData<VideoDateSettingBean> settingInfo = new MutableLiveData<>();
    private final MutableLiveData<String> videoPath = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<Boolean> switchState() {
        return switchState;
    }

    public LiveData<VideoDateSettingBean> settingInfo() {
        return settingInfo;
    }

    public LiveData<String> videoPath() {
        return videoPath;
    }

    public LiveData<Integer> errorCode() {
        return errorCode;
    }

    public void setVideoPath(String path) {
        videoPath.setValue(path);
    }

    /** 拉取约会开关状态和介绍视频设置 */
    public void loadSettings() {
        FriendsRepository.getInstance().getVideoDateStatus()
                .subscribe(new TrackedObserver<VideoDateStatusBean>() {
                    @Override
                    public void onNext(VideoDateStatusBean bean) {
                        switchState.setValue(bean.status == 1);
                    }
                });
        VideoPublisher.getInstance().getVideoDateSetting()
                .subscribe(new TrackedObserver<VideoDateSettingBean>() {
                    @Override
                    public void onNext(VideoDateSettingBean bean) {
                        settingInfo.setValue(bean);
                    }
                });
    }

    /** 打开或关闭视频约会，成功后更新开关 */
    public void changeSwitch(boolean open) {
        FriendsRepository.getInstance().switchVideoDate(open)
                .subscribe(new TrackedObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        switchState.setValue(open);
                    }
                });
    }

    /** 从相册选一个视频作为待上传的介绍视频 */
    public void chooseVideo(Activity activity) {
        VideoPublisher.getInstance().selectVideo(activity, new VideoPublisher.AlbumSelectListener() {
            @Override
            public void onSelected(ArrayList<AlbumFile> list) {
                if (list != null && !list.isEmpty()) {
                    videoPath.setValue(list.get(0).getPath());
                }
            }

            @Override
            public void onCancelled(@NonNull String s) {
            }
        });
    }

    public void uploadVideo(FragmentActivity activity, String path, String coverPath, int type, long momentId,
                            boolean isDynamic, VideoPublisher.PublishCallback callback) {
        VideoPublisher.getInstance().startPublish(activity, path, coverPath, type, momentId, isDynamic, callback);
    }

    public void cancelUpload() {
        VideoPublisher.getInstance().cancelPublish();
    }

    /** 离开设置页：停止请求，清掉未上传的本地视频 */
    public void release() {
        disposables.clear();
        VideoPublisher.getInstance().clearVideoPath();
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }

    private abstract class TrackedObserver<T> extends ResponseObserver<T> {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        protected boolean onApiFailed(ApiException apiException) {
            errorCode.setValue(apiException.getCode());
            return false;
        }
    }
}
