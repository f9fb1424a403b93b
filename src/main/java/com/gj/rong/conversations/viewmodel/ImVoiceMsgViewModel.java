package com.gj.rong.conversations.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gj.rong.message.VoiceRecorder;
import com.gj.rong.model.RecordedVoice;

import java.io.File;

import kotlin.Unit;

/**
 * 私聊页的语音录制：按住说话开始录制，松开结束后通过 getRecordResult() 交出录好的语音
 */
public class ImVoiceMsgViewModel extends AndroidViewModel {
    private final MutableLiveData<RecordedVoice> recordResult = new MutableLiveData<>();
    private final VoiceRecorder recorder;
    private String targetUid;

    public ImVoiceMsgViewModel(@NonNull Application application) {
        super(application);
        recorder = new VoiceRecorder(application, voice -> {
            recordResult.postValue(voice);
            return Unit.INSTANCE;
        });
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public LiveData<RecordedVoice> getRecordResult() {
        return recordResult;
    }

    public void startRecord() {
        File dir = new File(getApplication().getCacheDir(), "chat/voice");
        recorder.start(new File(dir, targetUid + "_" + System.currentTimeMillis() + ".wav"));
    }

    public void stopRecord() {
        recorder.complete();
    }

    public void cancelRecord() {
        recorder.cancel();
    }

    public void release() {
        // 不用 cancel()：它会删掉最近一次录好并已发出的语音文件
        recorder.clearListener();
        recorder.complete();
    }
}
