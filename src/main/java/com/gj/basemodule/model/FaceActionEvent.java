package com.gj.basemodule.model;

/**
 * 摄像头画面里的人脸检测结果（EventBus）：input 为 true 表示检测到人脸（来电页据此自动接听）
 */
public class FaceActionEvent {

    private final boolean input;

    public FaceActionEvent(boolean input) {
        this.input = input;
    }

    public boolean isInput() {
        return input;
    }
}
