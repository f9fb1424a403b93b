package app.im.chat.model;

/**
 * 退出了群（家族群或游客群）
 */
public class ExitGroupEvent {

    public String groupId;

    public ExitGroupEvent(String groupId) {
        this.groupId = groupId;
    }
}
