/*
 * Declares contracts for paged other-user lists: a list view that receives each newly loaded batch
 * plus lifecycle, resource and list event and state callbacks, and a page source that tracks a
 * loading flag, whether more pages remain, and the accumulated items.
 */
package com.zenlemex.chatapp.friends.otheruser.contract;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;
import com.gj.basemodule.listener.AppResources;
import com.gj.basemodule.listener.ListEventListener;
import com.gj.basemodule.listener.ListStateListener;

import java.util.ArrayList;
import java.util.List;

public interface OtherUserContract {
    interface OtherUserListView<T> extends LifecycleProvider, AppResources, ListEventListener, ListStateListener {
        void onDataLoaded(List<T> newData);
    }

    interface OtherUserPageView<T> extends Startable {
        boolean isLoading();

        boolean hasMore();

        ArrayList<T> getItems();

        void setLoading(boolean loading);
    }
}
