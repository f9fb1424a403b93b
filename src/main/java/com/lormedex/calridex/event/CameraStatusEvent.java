package com.lormedex.calridex.event;

/**
 * 相机权限状态（EventBus）：H5 页面查询时没有相机权限就发出，带页面的请求码
 */
public class CameraStatusEvent {
    private final int code;

    public CameraStatusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
