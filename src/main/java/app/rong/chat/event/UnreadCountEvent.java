package app.rong.chat.event;

/**
 * 其他会话的未读总数（EventBus，sticky）
 */
public class UnreadCountEvent {
    public final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }
}
