/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): the contract of a
 * footer view, reduced to what the stand-in SmartRefreshLayout and the app's MClassicsFooter need.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    /** Called by the layout on every state change, so the footer can show it. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows (or stops showing) the "no more data" look; returns whether the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
