/*
 * Stand-in for the GJ effect engine's VAP view (Tencent VAP alpha-channel mp4 player, native decoding; not served):
 * keeps the file to play and whether it is playing; draws nothing.
 */
package com.gj.effect;

import android.content.Context;
import android.widget.FrameLayout;

public class VapAnimView extends FrameLayout {

    private String filePath;
    private boolean playing;

    public VapAnimView(Context context) {
        super(context);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void startPlay() {
        playing = filePath != null;
    }

    public void stopPlay() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
