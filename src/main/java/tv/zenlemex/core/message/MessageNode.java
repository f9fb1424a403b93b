/*
 * Link in MessageQueue's singly linked list. Each node carries either a Message2 (of) or a
 * TypedMessage (ofTyped), and next points to the later node.
 */
package tv.zenlemex.core.message;

/**
 * <h3>Description: 队列节点 </h3>
 *
 */
public class MessageNode {

    public Message2 info;
    public TypedMessage typedInfo;
    public MessageNode next;

    private MessageNode(Message2 info) {
        this.info = info;
    }

    private MessageNode(TypedMessage info) {
        this.typedInfo = info;
    }

    public static MessageNode of(Message2 info) {
        return new MessageNode(info);
    }

    public static MessageNode ofTyped(TypedMessage info) {
        return new MessageNode(info);
    }
}
