/*
 * Stand-in for the Tencent UGC SDK edit constants (com.tencent.ugc.TXVideoEditConstants): the video info record
 * that TXVideoInfoReader hands back.
 */
package com.tencent.ugc;

import android.graphics.Bitmap;

public class TXVideoEditConstants {
    public static final class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
        public int audioSampleRate;
    }
}
