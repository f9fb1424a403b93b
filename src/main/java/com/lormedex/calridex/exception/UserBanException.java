package com.lormedex.calridex.exception;

/**
 * 登录时账号被封禁：已弹出封禁提示，登录流程到此结束
 */
public class UserBanException extends Exception {

    public UserBanException() {
        super("user banned");
    }
}
