/*
 * Stand-in for the Tencent LiteAV SDK video view (com.tencent.rtmp.ui.TXCloudVideoView): a plain
 * FrameLayout the engine would render into; nothing is rendered here.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void removeVideoView() {
        removeAllViews();
    }

    public void removeFocusIndicatorView() {
    }
}
