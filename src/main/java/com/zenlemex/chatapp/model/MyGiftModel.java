package com.zenlemex.chatapp.model;

/**
 * 收到的礼物（礼物墙），代码中未读取任何字段
 */
public class MyGiftModel {
}
