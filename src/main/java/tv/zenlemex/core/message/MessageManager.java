/*
 * Singleton that stores subscribers and delivers posted messages. enqueue appends to a
 * MessageQueue, and MessageLooper, started on a pool thread by the constructor, takes nodes off
 * that queue and posts each one to the main looper. There, dispatchMessage first calls the plain
 * subscribers for the message type and then every JSON listener for that type in every owner
 * group. Delivery keeps enqueue order because one looper thread feeds one main Handler.
 */
package tv.zenlemex.core.message;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageManager {

    private static final String TAG = "MessageManager";
    private Handler mainHandler;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile MessageManager instance;

    private final Map<String, List<MessageSubscriber>> typeSubscribers;

    /**
     * Owner object, then message type, then listeners; unregister removes an owner's whole entry.
     */
    private final ConcurrentHashMap<Object, Map<String, List<JsonMessageListener>>> objectSubscribers;

    private volatile MessageQueue messageQueue;
    private ExecutorService executor;
    private MessageLooper looper;

    private MessageManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        typeSubscribers = new HashMap<>();
        objectSubscribers = new ConcurrentHashMap<>();
        messageQueue = new MessageQueue();
        looper = new MessageLooper();
        // The looper's loop never exits, so it holds one pool thread for the life of the process.
        executor = Executors.newCachedThreadPool();
        executor.execute(looper);

    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    private void dispatchMessage(Message2 msg) {
        // 分发非结构化消息.
        List<MessageSubscriber> subscribers = typeSubscribers.get(msg.messageType);
        if (subscribers != null) {
            // Lists are CopyOnWriteArrayList, so a subscriber may subscribe or unsubscribe during
            // this loop without breaking iteration.
            for (MessageSubscriber subscriber : subscribers) {
                subscriber.onMessage(msg);
            }
        }
        // 分发结构化 JSON 消息.
        for (Object obj : objectSubscribers.keySet()) {
            Map<String, List<JsonMessageListener>> temp = objectSubscribers.get(obj);
            if (temp != null) {
                List<JsonMessageListener> subScribers = temp.get(msg.messageType);
                    if (subScribers != null) {
                        for (JsonMessageListener subscriber : subScribers) {
                            subscriber.transformMessage(msg);
                        }
                    }
            }
        }
    }

    /**
     * 添加消息接收类型.
     */
    protected synchronized void addObjectSubscriber(String messageType, JsonMessageListener ls, Object object) {


        synchronized (objectSubscribers) {
            // Reuses the owner's map or builds a new one; the put below stores a new map and does
            // no harm to an existing one.
            Map<String, List<JsonMessageListener>> typeTransformSubscribers = objectSubscribers.get(object);

            if (typeTransformSubscribers == null) {
                      typeTransformSubscribers = new HashMap<>();

            }
            synchronized (typeSubscribers) {
                List<JsonMessageListener> subscribers = typeTransformSubscribers.get(messageType);
                if (subscribers == null) {
                    subscribers = new CopyOnWriteArrayList<>();
                    subscribers.add(ls);
                    typeTransformSubscribers.put(messageType, subscribers);
                } else {
                    // Within this owner, a listener already in the list for this type is not added
                    // twice, so it receives each message once.
                    if (!subscribers.contains(ls)) {
                        subscribers.add(ls);
                    }
                }
            }
                objectSubscribers.put(object, typeTransformSubscribers);

        }
    }

    /**
     * 添加消息接收类型.
     */
    protected void addSubscriber(String messageType, MessageSubscriber ls) {
        synchronized (typeSubscribers) {
            List<MessageSubscriber> subscribers = typeSubscribers.get(messageType);
            if (subscribers == null) {
                subscribers = new CopyOnWriteArrayList<MessageSubscriber>();
                subscribers.add(ls);
                typeSubscribers.put(messageType, subscribers);
            } else {
                if (!subscribers.contains(ls)) {
                    subscribers.add(ls);
                }
            }
        }
    }

    protected Map<String, List<MessageSubscriber>> getSubscribers() {
        return typeSubscribers;
    }

    // 消息入队
    void enqueue(Message2 info) {
        messageQueue.enqueue(MessageNode.of(info));
    }

    public void registerObject(Object object) {
        synchronized (objectSubscribers) {
            // Registers an owner with an empty group so later lookups find it; an existing group
            // is kept.
            Map<String, List<JsonMessageListener>> map = objectSubscribers.get(object);
            if (map == null) {
                map = new HashMap<>();
                objectSubscribers.put(object, map);
            }
        }
    }

    /**
     * Drops messages still waiting in the queue; messages the looper has already posted to the
     * main thread are still dispatched.
     */
    public void clearQueue() {
        messageQueue.clear();
    }

    /**
     * 移除消息类型接收器
     *
     * @param messageType 消息名称.
     * @param ls          接收器。
     */
    protected void removeSubscriber(String messageType, MessageSubscriber ls) {
        synchronized (typeSubscribers) {
            List<MessageSubscriber> subscribers = typeSubscribers.get(messageType);
            if (subscribers != null) {
                subscribers.remove(ls);
            }
        }
    }

    /**
     * Dispatch runs on the main thread, so subscribers can touch views, and the Handler runs posts
     * in the order they arrive.
     */
    synchronized void postOnMainThread(final Message2 message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchMessage(message);
            }
        });
    }

    protected void removeObject(Object object) {
        synchronized (objectSubscribers) {
            Map<String, List<JsonMessageListener>> map = objectSubscribers.get(object);
            if (map != null) {
                objectSubscribers.remove(object);
            }
        }
    }

    class MessageLooper implements Runnable {
        @Override
        public void run() {
            while (true) {
                MessageNode node;
                // poll waits up to 100 ms for a message, and dequeue retries once outside the
                // wait. An empty result simply starts another wait.
                node = messageQueue.poll(100);
                if (node == null) {
                    node = messageQueue.dequeue();
                }
                if (node == null) {
                    continue;
                }


                // Only nodes carrying a Message2 are delivered; a node built with ofTyped has a
                // null info and is dropped here.
                if (node.info != null) {
                    postOnMainThread(node.info);
                }
            }
        }
    }

}
