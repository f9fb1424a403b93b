/*
 * Loads and saves the current user's profile for the edit-profile screen by calling the user
 * repositories and forwarding results to the view. Each request is bound to the view's lifecycle
 * with AutoDispose, so callbacks stop after ON_DESTROY. Album and extra-info loads strip null
 * entries before display. A profile save updates global config flags and runs a fixed sequence of
 * view callbacks on success, or a separate path for one error code.
 */
package com.zenlemex.chatapp.mine.editprofile.presenter;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;
import com.zenlemex.chatapp.mine.editprofile.contract.EditProfileContract;
import com.zenlemex.login.model.MFConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.zenlemex.core.network.exception.NetworkException;

public class EditProfilePresenter implements EditProfileContract.Presenter {
    private EditProfileContract.View view;
    private UserEditRepository repository;

    /**
     * Hands itself to the view through onDataReceived so the view can call back into this
     * presenter; the stored view receives every later callback.
     */
    public EditProfilePresenter(EditProfileContract.View view) {
        this.view = view;
        this.repository = UserEditRepository.getInstance();
        this.view.onDataReceived(this);
    }

    @Override
    public void loadAlbum(String userId) {
        // Requests the gallery for the id held in UserInfoConfig, and disposes the subscription
        // when the view's lifecycle owner reaches ON_DESTROY.
        repository.getGallery(UserInfoConfig.getInstance().id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<AlbumBean>>() {
                    @Override
                    public void onNext(List<AlbumBean> data) {
                        // 过滤null数据
                        Iterator<AlbumBean> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            AlbumBean bean = iterator.next();
                            if (bean == null) {
                                iterator.remove();
                            }
                        }
                        view.showAlbum(data);
                        view.showGallery((ArrayList<AlbumBean>) data);
                    }
                });
    }

    @Override
    public void saveProfile(String nickName, int sex, String bio, String birthday,
                            final String savedPath, final boolean avatarChanged, final boolean needAuth) {
        // A null savedPath sends no avatar file; otherwise the path is wrapped in a File for
        // upload.
        repository.editUserInfo(nickName, sex, bio, birthday,
                savedPath == null ? null : new File(savedPath), needAuth)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult data) {
                        // Every successful save clears the age banner flag in MFConfig.
                        MFConfig.getInstance().showAgeBanner = false;

                        String completeUrl = data.full;
                        // The returned full URL goes to the view on every success, whether or not
                        // the avatar changed.
                        view.onAvatarUploaded(completeUrl);

                        // onAvatarSaved fires only when the avatar changed or review was
                        // requested; onProfileSaved always follows, with a null buffer.
                        if (avatarChanged || needAuth) {
                            view.onAvatarSaved();
                        }
                        view.onProfileSaved(null, sex, avatarChanged, savedPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a NetworkException with code 100 sets headPicStatus to 1 and
                        // reports the avatar failure with the local path; other errors get only
                        // the base observer's handling.
                        if (e instanceof NetworkException) {
                            if (((NetworkException) e).getCode() == 100) {
                                UserInfoConfig.getInstance().headPicStatus = 1;
                                view.onAvatarUploadFailed(savedPath);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadExtraInfo(String userId) {
        UserRepository.getInstance().getDynamicInfo(userId).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DynamicDetail>() {

                    @Override
                    public void onNext(DynamicDetail data) {
                        // 过滤null数据
                        if (data != null && data.getMomentPics().size() > 0) {
                            Iterator<String> iterator = data.getMomentPics().iterator();
                            while (iterator.hasNext()) {
                                String bean = iterator.next();
                                if (bean == null) {
                                    iterator.remove();
                                }
                            }
                        }
                        view.showExtraInfo(data);
                    }
                });
    }

    @Override
    public void start() {
    }
}
