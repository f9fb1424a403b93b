/*
 * Base for paged lists: a subclass supplies requestPage, and setRefreshing(true) reloads page 0
 * while setRefreshing(false) asks for the next page. Each result is added to one shared list,
 * which is cleared only when page 0 succeeds. The whole list is passed to view.showList, and a
 * loading state is set. The request is disposed when the view's lifecycle owner reaches
 * ON_DESTROY. start performs the first refresh.
 */
package com.calridex.audiochat.onevone.presenter;

import androidx.lifecycle.Lifecycle;

import com.calridex.audiochat.onevone.contract.ListContract;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 列表刷新基类
 */
public abstract class OVOBaseRefreshPresenter<T, V extends ListContract.ListView2<T>> extends OVOBasePresenter
        implements ListContract.ListPresenter<T> {

    /**
     * The same instance is returned by getItems and passed to showList, so the view sees every
     * later change.
     */
    private ArrayList<T> items = new ArrayList<T>();

    /**
     * Zero-based; it is changed before the request is made, so failure handlers must restore it.
     */
    private int pageIndex = 0;

    protected V view;


    public OVOBaseRefreshPresenter(V view) {
        super(view);
        this.view = view;
    }

    @Override
    public boolean isEmpty() {
        // Returns true whatever items holds.
        return true;
    }

    @Override
    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public void setRefreshing(boolean isRefresh) {

        if (isRefresh) {
            // For example, after pages 0 to 2 have loaded, a refresh requests page 0, and the next
            // load-more requests page 1.
            pageIndex = 0;
        } else {
            pageIndex = pageIndex + 1;
        }
        // Bound to ON_DESTROY of the view's lifecycle owner, so a late response does not reach a
        // destroyed view.
        requestPage(pageIndex).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY))).
                subscribe(new ResponseObserver<List<T>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (pageIndex == 0) {
                            view.stopRefresh();
                        } else {
                            view.stopLoadMore();
                        }

                        // A first-page failure sets state 2. A later failure rolls the page back,
                        // for example from 3 to 2, so the next load-more retries page 3, and sets
                        // state 3.
                        if (pageIndex == 0) {
                            view.setLoadingState(2);
                        } else {
                            // 加载更多失败，回退页码
                            pageIndex = pageIndex - 1;
                            view.setLoadingState(3);
                        }

                    }

                    @Override
                    public void onNext(List<T> datas) {
                        if (pageIndex == 0) {
                            // Old items are cleared only after a successful first-page response,
                            // so they survive a failed refresh.
                            items.clear();
                        }

                        if (pageIndex == 0) {
                            view.stopRefresh();
                        } else {
                            view.stopLoadMore();
                        }

                        // Null and empty count alike: page 0 sets state 1, and later pages set
                        // state 3 without rolling pageIndex back.
                        if (null == datas || datas.isEmpty()) {
                            // 空列表状态
                            if (pageIndex == 0) {
                                // 获取数据为空
                                view.setLoadingState(1);
                            } else {
                                view.setLoadingState(3);
                            }
                        } else {
                            view.setLoadingState(3);
                            items.addAll(datas);
                        }

                        // Called on every success, even with an empty list.
                        view.showList(items);
                    }

                });
    }


    /**
     * Receives the zero-based page number and must emit that page's items.
     */
    protected abstract Observable<List<T>> requestPage(int pageIndex);

    @Override
    public void start() {
        setRefreshing(true);
    }
}
