/*
 * Stand-in for the Tencent VOD upload demo's publisher (com.tencent.ugcupload.demo.videoupload.TXUGCPublish):
 * there is no Tencent cloud here. It checks the parameters, "uploads" on a worker thread by reading the video and
 * cover files, reports progress, and completes on the main thread with a generated video id and the local file
 * URLs as the video/cover URLs. canclePublish (spelt as upstream) stops a running upload.
 */
package com.tencent.ugcupload.demo.videoupload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class TXUGCPublish {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String customKey;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private volatile boolean publishing;
    private volatile boolean cancelled;

    public TXUGCPublish(Context context, String customKey) {
        this.customKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (publishing) return TXUGCPublishTypeDef.PUBLISH_RESULT_BUSY;
        if (param == null) return TXUGCPublishTypeDef.PUBLISH_RESULT_INVALID_PARAM;
        if (TextUtils.isEmpty(param.signature)) return TXUGCPublishTypeDef.PUBLISH_RESULT_INVALID_SIGNATURE;
        if (TextUtils.isEmpty(param.videoPath)) return TXUGCPublishTypeDef.PUBLISH_RESULT_INVALID_PARAM;
        final File video = new File(param.videoPath);
        if (!video.isFile()) return TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST;
        final File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        publishing = true;
        cancelled = false;
        new Thread(() -> upload(video, cover), "TXUGCPublish").start();
        return 0;
    }

    public void canclePublish() {
        cancelled = true;
    }

    private void upload(File video, File cover) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            long total = video.length();
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(video)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled) break;
                    digest.update(buffer, 0, n);
                    done += n;
                    final long uploaded = done;
                    handler.post(() -> {
                        if (listener != null) listener.onPublishProgress(uploaded, total);
                    });
                }
            }
            if (cancelled) {
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_CANCELLED;
                result.descMsg = "cancelled";
            } else {
                StringBuilder id = new StringBuilder();
                for (byte b : digest.digest()) id.append(String.format("%02x", b));
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
                result.descMsg = "";
                result.videoId = customKey + "_" + id;
                result.videoURL = Uri.fromFile(video).toString();
                result.coverURL = cover != null && cover.isFile() ? Uri.fromFile(cover).toString() : "";
            }
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED;
            result.descMsg = e.getMessage();
        }
        handler.post(() -> {
            publishing = false;
            if (listener != null) listener.onPublishComplete(result);
        });
    }
}
