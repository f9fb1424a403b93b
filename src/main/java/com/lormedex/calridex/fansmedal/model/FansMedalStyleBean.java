/*
 * Medal style data: a background image, medal text and a font colour mapped from snake_case JSON
 * keys, plus an edit code.
 */
package com.lormedex.calridex.fansmedal.model;

import com.google.gson.annotations.SerializedName;

public class FansMedalStyleBean {

    /**
     * 可编辑
     */
    public static final int CAN_EDIT = 0;
    /**
     * 不可编辑
     */
    public static final int CAN_NOT_EDIT = 1;
    /**
     * 审核中
     */
    public static final int UNDER_REVIEW = 2;

    @SerializedName("bg_img")
    public String bgImg;  // 背景
    public String medal;
    @SerializedName("font_color")
    public String fontColor;   // 字体颜色
    /**
     * Compared with CAN_EDIT, CAN_NOT_EDIT or UNDER_REVIEW.
     */
    public int edit;
}
