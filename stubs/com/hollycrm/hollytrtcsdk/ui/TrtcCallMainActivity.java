/*
 * Stand-in for the Holly CRM SDK's video call screen (com.hollycrm.hollytrtcsdk.ui.TrtcCallMainActivity): no camera or
 * media here; it shows the room TRTCManager was given and closes on a tap.
 */
package com.hollycrm.hollytrtcsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hollycrm.hollytrtcsdk.TRTCManager;

public class TrtcCallMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView room = new TextView(this);
        room.setText(String.valueOf(TRTCManager.getInstance(this).roomId));
        room.setOnClickListener(v -> finish());
        setContentView(room);
    }
}
