package com.gj.rong.message;

/**
 * 自定义消息的内容体：content 里带的、要原样发给服务器的 contentJson
 */
public class CustomMessageBody {

    private String contentJson;

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }
}
