/*
 * Pairs a raw V2TIMMessage with its MessageContent in two public mutable fields set by the
 * constructor.
 */
package app.chat.model;

import com.gj.rong.rongTim.MessageContent;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessagePair {
    public V2TIMMessage message;
    public MessageContent content;

    public MessagePair(V2TIMMessage message, MessageContent content) {
        this.message = message;
        this.content = content;
    }
}
