/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): the states the
 * stand-in layout goes through and reports to its header and footer.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
