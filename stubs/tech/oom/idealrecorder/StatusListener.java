/*
 * Stand-in for IdealRecorder (com.github.ideastudios:IdealRecorder): the recorder's callbacks, all delivered on the
 * main thread. Subclasses override the ones they need.
 */
package tech.oom.idealrecorder;

public class StatusListener {

    public void onStartRecording() {
    }

    public void onRecordedAllData(byte[] arr) {
    }

    public void onStopRecording() {
    }

    public void onRecordError(int errorCode, String errorMsg) {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onFileSaveFailed(String error) {
    }
}
