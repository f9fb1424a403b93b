package app.chat.im.event;

/**
 * 前往任务中心（EventBus），会话页打开任务中心 H5
 */
public class TaskCenterEvent {
}
