/*
 * Wraps one V2TIMMessage in a public mutable field; toString prints it inside a labelled brace
 * form.
 */
package app.chat.model;

import com.tencent.imsdk.v2.V2TIMMessage;

public class AudioMessageEvent {

    public V2TIMMessage message;

    public AudioMessageEvent(V2TIMMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OnAudioMessageEvent{" +
                "message=" + message +
                '}';
    }
}
