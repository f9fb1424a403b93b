/*
 * Callback that receives the source message and its text parsed into T.
 */
package tv.zenlemex.core.message;

public interface TypedMessageHandler<T> {

    void onTypedMessage(Message2 message, T result);

}
