package com.gj.rong.bean;

/**
 * 能否和对方私聊（IMRepository.canChat），代码中未读取任何字段
 */
public class CanChatBean {
}
