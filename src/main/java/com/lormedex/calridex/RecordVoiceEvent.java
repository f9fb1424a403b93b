package com.lormedex.calridex;

/**
 * 去录制语音签名（EventBus）
 */
public final class RecordVoiceEvent {
}
