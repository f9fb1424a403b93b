package com.gj.rong.model;

/**
 * 私聊页的事件（ChatContract.showEvent），代码中未读取任何字段
 */
public class ChatEvent {
}
