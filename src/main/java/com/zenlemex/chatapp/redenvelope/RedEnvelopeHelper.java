package com.zenlemex.chatapp.redenvelope;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.contract.TextInputContract;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ApiResponse;

import java.io.File;
import java.util.Collections;

/**
 * 上传头像领红包引导页（ChatGuideUploadAvatarActivity）的 Presenter：上传裁剪好的头像，
 * 成功后页面带上传成功结果关闭，失败时在页面上显示原因
 */
public class RedEnvelopeHelper implements TextInputContract.TextInputView {
    private final TextInputContract.TextInputPresenter view;

    public RedEnvelopeHelper(TextInputContract.TextInputPresenter view) {
        this.view = view;
        this.view.onDataReceived(this);
    }

    @Override
    public void start() {
    }

    /**
     * 上传头像
     *
     * @param imagePath 裁剪后的头像路径
     */
    @Override
    public void uploadAvatar(String imagePath) {
        view.showProgress();
        view.setCommitEnabled(false);
        UserEditRepository.getInstance().uploadHeadIcon(new File(imagePath))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        view.hideProgress();
                        // 新头像待审核
                        UserInfoConfig.getInstance().hasPic = true;
                        UserInfoConfig.getInstance().headPicStatus = 1;
                        UserInfoConfig.getInstance().updateFromMap(Collections.singletonMap("headPic", imagePath));
                        view.finishWithSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!view.isActive()) {
                            return;
                        }
                        view.hideProgress();
                        view.setCommitEnabled(true);
                        view.showError(e.getMessage());
                    }
                });
    }
}
