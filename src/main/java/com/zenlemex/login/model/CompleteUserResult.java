package com.zenlemex.login.model;

/**
 * 完善资料接口的结果
 */
public class CompleteUserResult {
    public String headPic;
}
