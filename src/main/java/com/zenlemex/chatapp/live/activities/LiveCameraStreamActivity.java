// placeholder: replaced by the going-live branch
package com.zenlemex.chatapp.live.activities;

public class LiveCameraStreamActivity extends LiveBaseActivity {
    public LiveCameraStreamActivity() {
        super(true);
    }
}
