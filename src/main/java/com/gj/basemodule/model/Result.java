package com.gj.basemodule.model;

/**
 * WebSocket 推送消息的公共部分：命令名、错误码（"0" 为成功）、提示文案
 */
public class Result {
    public String cmd;
    public String errno;
    public String msg;
}
