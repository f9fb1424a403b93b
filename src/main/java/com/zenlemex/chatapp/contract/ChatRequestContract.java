/*
 * Pairs two interfaces. One, built on ListContract.ListView2, accepts, cancels, loads and finishes
 * requests by uid. The other, built on ListContract.ListPresenter, shows a request and a chat
 * result.
 */
package com.zenlemex.chatapp.contract;

import android.content.Context;

import com.calridex.audiochat.onevone.contract.ListContract;

public interface ChatRequestContract {
    interface ChatRequestPresenter<T> extends ListContract.ListView2<T> {
        void acceptRequest(Context context, String uid);

        void cancelRequest(String uid);

        void loadRequest();

        void finishRequest();
    }

    interface ChatRequestView<T> extends ListContract.ListPresenter<T> {
        void showRequest(Context context, String interval, String myLogo);

        void onChatResult(Context context, T item);
    }
}
