package app.chat.im.event;

/**
 * 在会话页发起语音通话（EventBus）
 */
public class VoiceCallEvent {
}
