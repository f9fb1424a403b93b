/*
 * Singleton MessageBus that forwards every call to MessageManager. Posting only enqueues, and
 * delivery happens later on the main thread. Creating this class's instance also creates the
 * manager, which starts its background looper.
 */
package tv.zenlemex.core.message;

/**
 * message用法 MessageCenter.getInstance().post(message);
 */
public class MessageCenter implements MessageBus{

    /**
     * Created eagerly when the class initializes, so getInstance never returns null.
     */
    private static MessageCenter instance = new MessageCenter();

    private MessageManager manager;

    private MessageCenter() {
        this.manager = MessageManager.getInstance();
    }

    public static MessageBus getInstance() {
        return getInstanceImpl();
    }

    private static MessageCenter getInstanceImpl() {
        return instance;
    }

    /**
     * 消息入队
     */
    @Override
    public void post(Message2 info) {
        manager.enqueue(info);
    }

    /**
     * 取消订阅
     */
    @Override
    public void unsubscribe(String messageType, MessageSubscriber ls) {
        manager.removeSubscriber(messageType, ls);
    }

    /**
     * 取消订阅
     */
    @Override
    public void unsubscribeAll(String[] messageTypes, MessageSubscriber ls) {
        // A null array is ignored. Each type is unsubscribed separately, so a type the listener
        // never joined is a no-op.
        if (messageTypes != null) {
            for (String type : messageTypes) {
                unsubscribe(type, ls);
            }
        }
    }

    /**
     * 订阅
     */
    @Override
    public void subscribeAll(String[] messageTypes, MessageSubscriber ls) {
        if (messageTypes != null) {
            for (String type : messageTypes) {
                subscribe(type, ls);
            }
        }
    }

    /**
     * 订阅
     */
    @Override
    public void subscribe(String messageType, MessageSubscriber ls) {
        manager.addSubscriber(messageType, ls);
    }

    @Override
    public void register(Object object) {

    }

    /**
     * 订阅json消息，按object分组，可用unregister()取消
     */
    @Override
    public <T> void subscribeFor(JsonMessageListener<T> ls, String messageType, Object object) {
        // The listener is stored under object as well as under messageType, so unregister(object)
        // later drops it together with every other listener in that group.
        manager.addObjectSubscriber(messageType, ls, object);
    }

    @Override
    public void unregister(Object object) {
        manager.removeObject(object);
    }


}
