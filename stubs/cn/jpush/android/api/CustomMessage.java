/* Stand-in for JPush's custom message (see JPushInterface): the fields the app reads. */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
