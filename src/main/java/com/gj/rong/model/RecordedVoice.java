package com.gj.rong.model;

import java.io.File;

/**
 * 一段录好的语音：时长（秒）和文件
 */
public class RecordedVoice {
    private final long duration;
    private final File file;

    public RecordedVoice(long duration, File file) {
        this.duration = duration;
        this.file = file;
    }

    public long getDuration() {
        return duration;
    }

    public File getFile() {
        return file;
    }
}
