/*
 * Pairs the profile screen of another user with its presenter. The view exposes its lifecycle,
 * host activity and active state, and receives display calls for the user, profile details, gifts,
 * follow state, refresh end, chat start and toast messages. The presenter is Startable, loads
 * profile details, holds the fetched profile data that the view reads back through getters, and
 * carries the follow, block, report and chat actions.
 */
package com.zenlemex.chatapp.friends.otheruser.contract;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.presenter.OtherUserPresenter;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import java.util.List;

public interface OtherUserViewContract {
    interface OtherUserView extends LifecycleProvider {

        void showFollowed();

        void showGifts();

        boolean isActive();

        Activity getHostActivity();

        void showProfileDetails();

        void openSocialPayPage();

        void stopRefreshing();

        void showUser();

        void startChat(boolean showGiftPanel);

        void showUnfollowed();

        void showToast(@StringRes int strId);
    }

    interface OtherUserPresenterApi extends Startable {
        void loadProfileDetails();

        void showBlockDialog();

        boolean isBlocked();

        void startChat(boolean showGiftPanel);

        OtherUserBean getUserInfo();

        void openReport();

        Angel getAngel();

        DynamicDetail getDynamicModel();

        void updateFollow(boolean following);

        List<MyGiftModel> getGifts();

        void updateBlocked(String toId, boolean block);

        /**
         * The result comes back through OtherUserPresenter's nested BlockStatusCallback rather
         * than through a return value.
         */
        void requestAction(String toId, OtherUserPresenter.BlockStatusCallback callback);

        List<String> getLabels();

        List<FamiliarRankBean> getFamiliarRanks();

        FamilyCreateResponse getFamilyInfo();
    }
}
