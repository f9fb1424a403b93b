package app.chat.model;

/**
 * 拉黑状态变了
 */
public class BlockStatusEvent {

    private final boolean blocked;

    public BlockStatusEvent(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
