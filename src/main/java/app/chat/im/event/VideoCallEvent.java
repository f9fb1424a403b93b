package app.chat.im.event;

/**
 * 在会话页发起视频通话（EventBus）
 */
public class VideoCallEvent {
}
