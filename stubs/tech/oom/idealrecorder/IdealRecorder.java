/*
 * Stand-in for IdealRecorder (com.github.ideastudios:IdealRecorder): records PCM from the microphone with
 * android.media.AudioRecord on a worker thread, stops on stop() or after the max record time, and saves the data as a
 * WAV file at the given path. Callbacks go to the StatusListener on the main thread. Where AudioRecord answers at once
 * (Robolectric's reads silence) the data is kept to the recording's time, so the file holds the time held.
 */
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdealRecorder {
    private static final IdealRecorder INSTANCE = new IdealRecorder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private RecordConfig config = new RecordConfig();
    private long maxRecordTime = 6000L;
    private StatusListener statusListener;
    private String recordFilePath;
    /** the running recording's thread: stop() or a finished recording clears it */
    private volatile Thread recorder;

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public IdealRecorder init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public IdealRecorder setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
        return this;
    }

    public boolean start() {
        if (recorder != null) {
            return false;
        }
        AudioRecord audioRecord;
        int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, config.channelConfig,
                    config.audioFormat, Math.max(bufferSize, 2048));
        } catch (RuntimeException e) {
            notifyError(-1, e.getMessage());
            return false;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError(-1, "AudioRecord init failed");
            return false;
        }
        String path = recordFilePath;
        StatusListener listener = statusListener;
        recorder = new Thread(() -> record(audioRecord, Math.max(bufferSize, 2048), path, listener), "IdealRecorder");
        recorder.start();
        return true;
    }

    public void stop() {
        recorder = null;
    }

    private void record(AudioRecord audioRecord, int bufferSize, String path, StatusListener listener) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        long startTime = System.currentTimeMillis();
        audioRecord.startRecording();
        post(listener, StatusListener::onStartRecording);
        int bytesPerSecond = config.sampleRate * (config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1)
                * (config.audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
        while (recorder == Thread.currentThread() && System.currentTimeMillis() - startTime < maxRecordTime) {
            // a microphone's read waits for its samples; an AudioRecord that answers at once (Robolectric's reads
            // silence) is kept to the recording's clock
            if (pcm.size() >= bytesPerSecond * (System.currentTimeMillis() - startTime) / 1000) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                pcm.write(buffer, 0, read);
            } else if (read < 0) {
                break;
            }
        }
        if (recorder == Thread.currentThread()) {
            recorder = null;
        }
        audioRecord.stop();
        audioRecord.release();
        byte[] data = pcm.toByteArray();
        post(listener, l -> {
            l.onStopRecording();
            l.onRecordedAllData(data);
        });
        if (path == null) {
            return;
        }
        try {
            writeWav(new File(path), data);
            post(listener, l -> l.onFileSaveSuccess(path));
        } catch (IOException e) {
            post(listener, l -> l.onFileSaveFailed(e.getMessage()));
        }
    }

    private void writeWav(File file, byte[] pcm) throws IOException {
        int channels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bitsPerSample = config.audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int byteRate = config.sampleRate * channels * bitsPerSample / 8;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + pcm.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, channels);
            writeInt(out, config.sampleRate);
            writeInt(out, byteRate);
            writeShort(out, channels * bitsPerSample / 8);
            writeShort(out, bitsPerSample);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length);
            out.write(pcm);
        }
    }

    private static void writeInt(FileOutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    private static void writeShort(FileOutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8)});
    }

    private void notifyError(int code, String msg) {
        post(statusListener, l -> l.onRecordError(code, msg));
    }

    /** tells the recording's listener on the main thread, unless it was cleared or another took its place */
    private void post(StatusListener listener, java.util.function.Consumer<StatusListener> call) {
        mainHandler.post(() -> {
            if (listener != null && listener == statusListener) call.accept(listener);
        });
    }

    public static class RecordConfig {
        int sampleRate = 16000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        public RecordConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public RecordConfig setChannelConfig(int channelConfig) {
            this.channelConfig = channelConfig;
            return this;
        }

        public RecordConfig setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }
    }
}
