/*
 * Carries one status code whose values the STATE_ constants name: editable, not editable, under
 * review or passed.
 */
package com.lormedex.calridex.fansmedal.model;

public class FansMedalResultBean {


    // 可编辑
    public static final int STATE_EDITABLE = 0;
    // 不可编辑
    public static final int STATE_CAN_NOT_EDIT = 1;
    // 审核中
    public static final int STATE_REVIEW = 2;
    // 审核通过
    public static final int STATE_PASS = 3;
    public int status;
}
