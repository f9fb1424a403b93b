/*
 * Declares the view and presenter pair for auto pickup. The view, an MvpView, shows loading, a
 * pickup mode, toasts, indexed profiles, pickup voice and text settings and audio URLs. The
 * presenter, a Startable, takes the mode, a countdown, selected ids, per-index page changes,
 * loaded users and request failures.
 */
package com.zenlemex.chatapp.contract;

import android.content.Context;

import com.lormedex.calridex.user.model.AutoPickupVoiceAndTextResponse;
import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;

import app.security.trust.response.ApiResponse;

import java.util.List;

public interface AutoPickupContract {
    interface AutoPickupView extends MvpView<AutoPickupPresenter> {
        Context getContext();

        void showLoading();

        void hideLoading();

        void showPickupMode(int pickupMode);

        void showToast(String message);

        void showProfile(ApiResponse profile, int index);

        void showPickupResponse(AutoPickupVoiceAndTextResponse pickupResponse);

        void showAudioUrls(AudioUrlsBean audioUrls);
    }

    interface AutoPickupPresenter extends Startable {
        void setPickupMode(int pickupMode);

        void updateCountdown(int index, int total);

        void setSelectedIds(List<Integer> selectedIds);

        void updatePage(int index, int page);

        void onUserLoaded(int index, String uid);

        void onRequestFailed(int code, String message);
    }
}
