package com.gj.basemodule.ui.gifdrawable;

/**
 * GIF 帧变化时收到通知，通常由显示该 Drawable 的 View 实现并重绘自己
 */
public interface RefreshListener {
    void onRefresh();
}
