/*
 * Forwards broadcasts whose action is "action_user_offline" to a callback; setOfflineCallback must
 * run before one arrives.
 */
package com.lormedex.calridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserOffLineReceiver extends BroadcastReceiver {
    public static final String ACTION_USER_OFFLINE = "action_user_offline";
    private OfflineCallback offlineCallback;

    public interface OfflineCallback {
        void onUserOffline();
    }

    public void setOfflineCallback(OfflineCallback offlineCallback) {
        this.offlineCallback = offlineCallback;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the callback is not null-checked.
        if (intent.getAction().equals(ACTION_USER_OFFLINE)) {
            this.offlineCallback.onUserOffline();
        }
    }
}
