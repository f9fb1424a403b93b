/*
 * Pairs the view and presenter for the user's own profile screen. The presenter loads user info
 * and balance. The view exposes a loading indicator, an album list, a switch, an edit-state query
 * and a callback for loaded user info.
 */
package com.zenlemex.chatapp.mine;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/**
 * 我的契约类
 */
public interface MineContract {
    interface View2 extends MvpView<Presenter> {

        void showLoading();

        void hideLoading();

        void showAlbum(List<AlbumBean> beans);

        void setSwitchChecked(boolean checked);

        void onUserInfoLoaded();

        boolean isEditing();
    }


    interface Presenter extends Startable {

        void loadUserInfo();

        void loadBalance();
    }

}
