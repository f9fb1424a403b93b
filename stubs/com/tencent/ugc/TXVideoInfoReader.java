/*
 * Stand-in for the Tencent UGC SDK video info reader (com.tencent.ugc.TXVideoInfoReader): reads a local video's
 * size, duration, dimensions and first frame through Android's MediaMetadataRetriever; null when the file is missing.
 */
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class TXVideoInfoReader {
    private static TXVideoInfoReader instance;

    private TXVideoInfoReader(Context context) {
    }

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (instance == null) instance = new TXVideoInfoReader(context);
        return instance;
    }

    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        if (videoPath == null) return null;
        File file = new File(videoPath);
        if (!file.exists()) return null;
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.fileSize = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            info.duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.bitrate = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            info.coverImage = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return info;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
