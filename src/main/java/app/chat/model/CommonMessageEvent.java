/*
 * Wraps one V2TIMMessage in a public mutable field; toString prints it under its own event label.
 */
package app.chat.model;

import com.tencent.imsdk.v2.V2TIMMessage;

public class CommonMessageEvent {

    public V2TIMMessage message;

    public CommonMessageEvent(V2TIMMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OnCommonMessageEvent{" +
                "message=" + message +
                '}';
    }
}
