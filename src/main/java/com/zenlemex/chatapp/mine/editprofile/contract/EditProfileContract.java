/*
 * Defines the contract between the edit-profile screen and its presenter. The view asks the
 * presenter to load the album, load extra profile info, or save the profile. The presenter reports
 * each result back through the view callbacks. The view also exposes isActive, and through MvpView
 * it receives its presenter.
 */
package com.zenlemex.chatapp.mine.editprofile.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface EditProfileContract {
    interface View extends MvpView<Presenter> {

        void showExtraInfo(DynamicDetail detailBean);

        void showAlbum(List<AlbumBean> data);

        void showGallery(ArrayList<AlbumBean> data);

        boolean isActive();

        void onAvatarSaved();

        /**
         * Receives the saved sex, whether the avatar changed and the local avatar path;
         * EditProfilePresenter passes null for buffer.
         */
        void onProfileSaved(Map<String, String> buffer, int sex, boolean avatarChanged, String savedPath);

        void onAvatarUploaded(String url);

        void onAvatarUploadFailed(String savedPath);
    }

    interface Presenter extends Startable {

        /**
         * 加载个人相册
         */
        void loadAlbum(String userId);

        /**
         * @param needAuth 是否需要审核
         */
        void saveProfile(String nickName, int sex, String bio, String birthday,
                         String savedPath, boolean avatarChanged, boolean needAuth);

        /**
         * 个人信息数据
         */
        void loadExtraInfo(String userId);
    }
}
