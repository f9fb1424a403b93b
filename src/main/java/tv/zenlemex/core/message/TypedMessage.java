/*
 * Message holding a type string, raw text and data already converted to T.
 */
package tv.zenlemex.core.message;

public class TypedMessage<T> {
    public String messageType;
    public String msgText;
    public T data;


    public TypedMessage(String messageType, String msgText, T data) {
        this.messageType = messageType;
        this.msgText = msgText;
        this.data = data;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
