/*
 * Builds a one-setting update for the video, voice or text charge options: each factory fills key
 * with one fixed server name and value with either a toggle or a price.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * dec:视频收费设置，语音收费设置，消息收费设置
 */
public class ChargeSetRequest extends ChatRoomRequest {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private Object value;

    /**
     * Toggles are sent as 1 for on and -1 for off, so createFromVideoAllow(false) yields key
     * video_auth with value -1.
     */
    public static ChargeSetRequest createFromVideoAllow(boolean on) {
        ChargeSetRequest request = new ChargeSetRequest();
        request.key = "video_auth";
        request.value = on ? 1 : -1;
        return request;
    }

    /**
     * The price is boxed into value as given, with no range check here.
     */
    public static ChargeSetRequest createFromVideoPrice(int price) {
        ChargeSetRequest request = new ChargeSetRequest();
        request.key = "video_fee";
        request.value = price;
        return request;
    }

    public static ChargeSetRequest createFromAudioAllow(boolean on) {
        ChargeSetRequest request = new ChargeSetRequest();
        request.key = "voice_auth";
        request.value = on ? 1 : -1;
        return request;
    }

    public static ChargeSetRequest createFromAudioPrice(int price) {
        ChargeSetRequest request = new ChargeSetRequest();
        request.key = "voice_fee";
        request.value = price;
        return request;
    }

    public static ChargeSetRequest createFromMessagePrice(int price) {
        ChargeSetRequest request = new ChargeSetRequest();
        request.key = "text_fee";
        request.value = price;
        return request;
    }

}
