package com.sdk.xmwebviewsdk.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息的录音：prepareAudio 开始录到目录下的新文件（准备好时回调 wellPrepared），release 结束，cancel 结束并删除文件
 */
public class RecorderManager {
    private static RecorderManager instance;

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private AudioStateListener listener;

    private RecorderManager(String dir) {
        this.dir = dir;
    }

    public static synchronized RecorderManager getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new RecorderManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() throws IOException {
        new File(dir).mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        currentFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(currentFilePath);
        recorder.prepare();
        recorder.start();
        if (listener != null) {
            listener.wellPrepared();
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // 录音太短时 stop 抛出，文件无效
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
