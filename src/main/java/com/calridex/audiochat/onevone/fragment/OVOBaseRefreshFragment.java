/*
 * Base for a paged list screen. initLoadingLayout binds the RecyclerView and SmartRefreshLayout,
 * creates a MultiTypeAdapter on which subclasses register item types, and creates the presenter.
 * initListeners then links pull-to-refresh and load-more to presenter.setRefreshing with true and
 * false. The presenter answers through the ListView2 callbacks showList, stopRefresh and
 * stopLoadMore. presenter and adapter stay null until initLoadingLayout runs, so initListeners and
 * showList need it to have run first.
 */
package com.calridex.audiochat.onevone.fragment;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.contract.ListContract.ListPresenter;
import com.calridex.audiochat.onevone.contract.ListContract.ListView2;
import com.gj.basemodule.base.SuperBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import res.shared.ui.R;

/**
 * 一对一功能使用的Fragment基类，带有刷新和列表展示的功能
 *
 */
public abstract class OVOBaseRefreshFragment<T, P extends ListPresenter<T>> extends SuperBaseFragment implements ListView2<T> {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    protected P presenter;
    private MultiTypeAdapter adapter;

    protected abstract void setupRecyclerView(RecyclerView recyclerView);

    /**
     * 设置适配器
     *
     * @param adapter 待设置适配器
     */
    protected abstract void setupAdapter(MultiTypeAdapter adapter);

    protected abstract P createPresenter();

    protected void setupLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Pull-down passes true to the presenter, while load-more passes false.
     */
    private void onRefreshRequested(RefreshLayout layout) {
        presenter.setRefreshing(true);
    }

    @Override
    protected void initListeners() {
        // Both flags are read once, here: refresh is enabled only if the presenter is empty at
        // this moment.
        refreshLayout.setEnableLoadMore(presenter.hasMore());
        refreshLayout.setEnableRefresh(presenter.isEmpty());
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        // The load-more listener is attached only if the presenter already reports more pages when
        // listeners are set up.
        if (presenter.hasMore()) {
            refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        }
    }

    private void onLoadMoreRequested(RefreshLayout layout) {
        presenter.setRefreshing(false);
    }

    @Override
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void showList(List<T> list) {
        // Replaces the whole item list and redraws every row.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void stopLoadMore() {
        if (refreshLayout != null) {
            // A delay of 0 closes the load-more footer at once.
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    protected void onRetry() {
        // Retry restarts the presenter from its start entry point.
        presenter.start();
    }

    protected MultiTypeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showPageCount(int position) {
        // Redraws only the row at the given adapter position.
        adapter.notifyItemChanged(position);
    }

    @LayoutRes
    protected int getEmptyViewRes() {
        return R.layout.empty_video_content;
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        recyclerView = rootView.findViewById(R.id.rv_base_list);
        refreshLayout = rootView.findViewById(R.id.rf_base_content);

        // Subclasses choose the empty view through getEmptyViewRes, which is set on the loading
        // layout before the list exists.
        loadingLayout.setEmptyViewRes(getEmptyViewRes());

        adapter = new MultiTypeAdapter();
        setupAdapter(adapter);

        recyclerView.setAdapter(adapter);
        // With no item animator, the notify calls in showList and showPageCount redraw rows
        // without animation.
        recyclerView.setItemAnimator(null);
        setupRecyclerView(recyclerView);
        // This runs after setupRecyclerView, so the default LinearLayoutManager replaces any
        // layout manager set there unless setupLayoutManager is overridden.
        setupLayoutManager(recyclerView);

        // Created last, after the views and adapter exist.
        presenter = createPresenter();
    }
}
