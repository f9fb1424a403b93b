/*
 * Relays a tapped push notification: it reads the PushMessage from its launching intent,
 * rebroadcasts it to a receiver class in this app's package, and finishes immediately.
 */
package com.calridex.audiochat.onevone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.lormedex.calridex.R;

import com.lormedex.calridex.mode.PushMessage;
import com.gj.basemodule.base.BaseMFragmentActivity;

public class TempActivity extends BaseMFragmentActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_temp;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            Intent i = new Intent();
            // If the extra is absent this is null, and the null is forwarded as-is.
            PushMessage mPush = getIntent().getParcelableExtra("extra_push_message");
            i.putExtra("extra_push_message", mPush);
            // Setting the component makes the broadcast explicit, so only that named receiver in
            // this package gets it.
            i.setComponent(new ComponentName(getPackageName(), "com.lormedex.calridex.receiver.PushNotificationClickReceiver"));
            sendBroadcast(i);
        } finally {
            finish();
        }
    }

    @Override
    protected void setEventsListeners() {
    }


}
