package com.gj.rong.model;

/**
 * IM 连接状态：1 连接中，3 已连接，7 连接/登录失败
 */
public class ImConnectionState {

    private volatile int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class Holder {
        public static final ImConnectionState INSTANCE = new ImConnectionState();
    }
}
