/*
 * Width and height pair; SIZE_ORIGINAL, set to Integer.MIN_VALUE, is the sentinel passed as a
 * dimension to request the source size.
 */
package com.gj.basemodule.image2;

/**
 * 图片大小定义
 */
public class ImageSize {

    /**
     * 原始大小
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    int width;
    int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
