package com.zenlemex.chatapp.friends.fragments;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import io.reactivex.Observable;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * 首页的分页用户列表（layout fragment_friends_list）：下拉刷新第一页，滑到底加载下一页，空页表示没有更多
 */
public abstract class PagedListFragment<T> extends BaseFragment {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    /** the request for one page (from 1) */
    protected abstract Observable<List<T>> requestPage(int page);

    /** shows a loaded page (page 1 replaces the list) */
    protected abstract void showPage(List<T> items, int page);

    @Override
    protected int getLayoutId() {
        return com.lormedex.calridex.R.layout.fragment_friends_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(com.lormedex.calridex.R.id.friendsRefresh);
        recyclerView = rootView.findViewById(com.lormedex.calridex.R.id.friendsList);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(() -> loadPage(1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    loadPage(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    protected void loadPage(int target) {
        if (loading) {
            return;
        }
        loading = true;
        requestPage(target)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<T>>() {
                    @Override
                    public void onNext(List<T> items) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        hasMore = items != null && !items.isEmpty();
                        page = target;
                        showPage(items, target);
                    }

                    @Override
                    public boolean onApiFailed(ApiException e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        super.onError(e);
                    }
                });
    }
}
