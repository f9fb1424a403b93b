/* Stand-in for JPush's notification message (see JPushInterface): the fields the app reads. */
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
