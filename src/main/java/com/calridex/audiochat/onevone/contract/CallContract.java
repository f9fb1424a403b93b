/*
 * Two view interfaces for a call screen. One is lifecycle-aware and takes drawable ids for its
 * left and right icons. The other is Startable and receives connection changes, errors, mute
 * state, timer ticks and incoming-call prompts.
 */
package com.calridex.audiochat.onevone.contract;

import androidx.annotation.DrawableRes;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;

import org.jetbrains.annotations.Nullable;

public interface CallContract {

    interface CallImageView extends LifecycleProvider {
        void setLeftIconRes(@DrawableRes int resId);

        void setRightIconRes(@DrawableRes int resId);
    }

    interface CallPresenterView extends Startable {
        void onCallConnected();

        /**
         * msg may be null, so implementations must cope with a code that has no text.
         */
        void showErrorMessage(int code, @Nullable String msg);

        void onCallEnd();

        void onCallDisconnected();

        void setMuted(boolean mute);

        void showTimer(int min, int sec);

        void showIncomingCall(String motionUrl, boolean isOk, long remainingMS);
    }
}
