/* Stand-in for JPush's command result (see JPushInterface). */
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
