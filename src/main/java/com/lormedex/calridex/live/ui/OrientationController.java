package com.lormedex.calridex.live.ui;

/**
 * 方向控制器接口
 */
public interface OrientationController {
    /**
     * 设置方向
     */
    void setOrientation(int orientation, boolean canSave);
}
