/*
 * Pairs the signature editor with its presenter: the presenter saves a signature, and the view
 * toggles loading and receives the saved text and returned URL.
 */
package com.zenlemex.chatapp.mine.editprofile.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;

public interface EditSignatureContract {
    interface Presenter extends Startable {

        void saveSignature(String signature);

    }

    interface View extends MvpView<Presenter> {

        boolean isActive();

        void showLoading();

        void hideLoading();

        void onSignatureSaved(String signature, String completeUrl);
    }
}
