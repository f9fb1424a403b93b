/*
 * Holds two interfaces. TextInputPresenter, an MvpView, shows progress, errors and success and
 * toggles commit. TextInputView, a Startable, takes an image path to upload as the avatar.
 */
package com.zenlemex.chatapp.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;

public class TextInputContract {
    public interface TextInputPresenter extends MvpView<TextInputView> {
        void showProgress();

        void hideProgress();

        void finishWithSuccess();

        void showError(String text);

        boolean isActive();

        void setCommitEnabled(boolean enabled);
    }

    public interface TextInputView extends Startable {
        void uploadAvatar(String imagePath);
    }
}
