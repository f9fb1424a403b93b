/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the camera
 * renderer the beauty panel drives. No camera or GL here: it keeps what it is told (beauty parameters, filter,
 * sticker, paused) so the panel runs.
 */
package sensetime.senseme.com.effects.display;

import android.hardware.SensorEvent;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class CameraDisplaySingleInputMultiThread {

    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private Handler handler;
    private boolean paused;
    private boolean filterEnabled;
    private String filterPath;
    private float filterStrength;
    private boolean stickerEnabled;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setBeautyParam(int param, float value) {
        beautyParams.put(param, value);
    }

    public float getBeautyParam(int param) {
        Float value = beautyParams.get(param);
        return value == null ? 0f : value;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public void setFilterPath(String path) {
        filterPath = path;
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public void setStickerEnabled(boolean enabled) {
        stickerEnabled = enabled;
    }

    public void refreshSticker() {
    }

    public void requestRender(boolean force) {
    }

    public void handleSensorEvent(SensorEvent event) {
    }
}
