/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): the contract of a
 * header view, reduced to what the stand-in SmartRefreshLayout needs.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    /** Called by the layout on every state change, so the header can show it. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
