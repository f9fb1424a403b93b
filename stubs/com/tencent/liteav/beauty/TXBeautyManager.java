/*
 * Stand-in for the Tencent LiteAV SDK beauty engine (com.tencent.liteav.beauty.TXBeautyManager): a
 * renderer filter that can't run here; it keeps the chosen style and levels and draws nothing.
 */
package com.tencent.liteav.beauty;

public class TXBeautyManager {

    private int beautyStyle;
    private float beautyLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
