package com.gj.rong.emoji;

/**
 * 表情面板中的一格：表情图片和表情名（十六进制码点）；都为空时是占位格
 */
public class EmojiItem {
    private int resId;
    private String faceName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
