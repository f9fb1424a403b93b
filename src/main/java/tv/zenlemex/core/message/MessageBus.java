/*
 * Contract for posting messages and subscribing by type string. Plain subscribers are added and
 * removed per type. JSON listeners are grouped under an owner object, and unregister removes a
 * whole group at once.
 */
package tv.zenlemex.core.message;

/**
 * message用法 MessageCenter.getInstance().post(message);
 */
public interface MessageBus {

    /**
     * 消息入队
     */
    void post(Message2 info);

    void register(Object object);

    /**
     * 取消订阅
     */
    void unsubscribe(String messageType, MessageSubscriber ls);

    /**
     * 取消订阅
     */
    void unsubscribeAll(String[] messageTypes, MessageSubscriber ls);

    /**
     * 订阅
     */
    void subscribeAll(String[] messageTypes, MessageSubscriber ls);

    /**
     * 订阅
     */
    void subscribe(String messageType, MessageSubscriber ls);

    /**
     * 订阅json消息，按object分组，可用unregister()取消
     */
    <T> void subscribeFor(JsonMessageListener<T> ls, String messageType, Object object);

    /**
     * 取消订阅JsonMessage消息
     */
    void unregister(Object object);


}
