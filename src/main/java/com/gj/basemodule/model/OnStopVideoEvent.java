package com.gj.basemodule.model;

/**
 * 停止视频事件（EventBus）：他人主页头部滑出屏幕时发出，头部收到后停止介绍视频播放
 */
public final class OnStopVideoEvent {
}
