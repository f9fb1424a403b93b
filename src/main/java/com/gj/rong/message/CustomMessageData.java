package com.gj.rong.message;

/**
 * 自定义消息 content 的 json 内容，msgCat 为消息类别（如 "CardMsg" 资料卡）
 */
public class CustomMessageData {

    public String msgCat;

    public String getMsgCat() {
        return msgCat;
    }
}
