/*
 * Message passed through the bus: messageType routes it to subscribers, msgText holds the text
 * that JSON listeners parse and may rewrite, and payload is untyped.
 */
package tv.zenlemex.core.message;

public class Message2 {
    public String messageType;
    public String msgText;
    public Object payload;


    public Message2(String messageType, String msgText, Object payload) {
        this.messageType = messageType;
        this.msgText = msgText;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
