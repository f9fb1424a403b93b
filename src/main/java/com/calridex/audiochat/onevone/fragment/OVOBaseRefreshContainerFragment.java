/*
 * Extends the refresh-list base with a layout that adds a title bar and a back button; subclasses
 * supply only the title string resource.
 */
package com.calridex.audiochat.onevone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.calridex.audiochat.onevone.contract.ListContract.ListPresenter;

import res.shared.ui.R;

/**
 * 一对一功能使用的Fragment基类，带有刷新和列表展示的功能
 *
 */
public abstract class OVOBaseRefreshContainerFragment<T, P extends ListPresenter<T>> extends OVOBaseRefreshFragment<T, P> {
    public TextView titleView;

    @StringRes
    protected abstract int getTitleRes();

    private void onBackClick(View v) {
        mActivity.onBackPressed();
    }

    @Override
    protected void initLoadingLayout() {
        // The base setup runs first and binds the list, adapter and presenter; the title and back
        // views are then bound from the same rootView.
        super.initLoadingLayout();
        titleView = rootView.findViewById(R.id.title_tx);
        titleView.setText(getTitleRes());

        // Back delegates to the host activity's own back handling.
        rootView.findViewById(R.id.iv_ovo_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onetoone_list;
    }

}
