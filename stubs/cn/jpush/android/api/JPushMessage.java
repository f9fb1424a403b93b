/* Stand-in for JPush's tag / alias operation result (see JPushInterface). */
package cn.jpush.android.api;

public class JPushMessage {
    public String alias;
    public int errorCode;
    public int sequence;
}
