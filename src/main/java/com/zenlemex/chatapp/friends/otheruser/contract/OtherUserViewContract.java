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

        void showLoadingDialog();

        void showContent();

        boolean isActive();

        Activity getHostActivity();

        void hideLoadingDialog();

        void showError();

        void showEmpty();

        void hideEmpty();

        void setRefreshing(boolean isRefreshing);

        void finishRefresh();

        void showToast(@StringRes int strId);
    }

    interface OtherUserPresenterApi extends Startable {
        void refreshAll();

        void loadMore();

        boolean isFollowing();

        void setFollowing(boolean following);

        OtherUserBean getUserInfo();

        void loadDetails();

        Angel getAngel();

        DynamicDetail getDynamicModel();

        void setBlocked(boolean isBlocked);

        List<MyGiftModel> getGifts();

        void follow(String toId, boolean refresh);

        void requestAction(String toId, OtherUserPresenter.BlockStatusCallback callback);

        List<String> getLabels();

        List<FamiliarRankBean> getFamiliarRanks();

        FamilyCreateResponse getFamilyInfo();
    }
}
