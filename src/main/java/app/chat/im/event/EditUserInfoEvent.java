package app.chat.im.event;

/**
 * 资料卡点击完善个人信息（EventBus），会话页打开编辑资料页
 */
public class EditUserInfoEvent {
}
