/*
 * A paged list screen split into two parts. The view shows items, a page count and a loading
 * state, and gets refresh and load-more callbacks through its parent interfaces. The presenter
 * owns the items and reports whether the list is empty and whether more pages remain.
 */
package com.calridex.audiochat.onevone.contract;

import com.gj.basemodule.base.LifecycleProvider;
import com.gj.basemodule.base.Startable;
import com.gj.basemodule.listener.AppResources;
import com.gj.basemodule.listener.LoadMoreListener;
import com.gj.basemodule.listener.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public interface ListContract {

    interface ListView2<T> extends LifecycleProvider, AppResources, LoadMoreListener, RefreshListener {
        void showList(List<T> list);

        void showPageCount(int count);

        /**
         * The state is a plain int, and this interface gives no meaning to its values.
         */
        void setLoadingState(int state);
    }

    interface ListPresenter<T> extends Startable {
        /**
         * It returns the concrete ArrayList rather than List, so callers may use ArrayList methods
         * on it.
         */
        ArrayList<T> getItems();

        void setRefreshing(boolean refreshing);

        boolean isEmpty();

        boolean hasMore();
    }

}
