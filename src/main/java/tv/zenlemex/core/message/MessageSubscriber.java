package tv.zenlemex.core.message;

/**
 * <h3>Description: 消息接收器 </h3>
 *
 */
public interface MessageSubscriber {
    /**
     * Called on the main thread, once per posted message of each subscribed type.
     */
    void onMessage(Message2 msg);
}
