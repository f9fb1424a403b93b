package sensetime.senseme.com.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import sensetime.senseme.com.effects.display.CameraDisplaySingleInputMultiThread;

/**
 * Stand-in for the SenseTime effects SDK camera view (camera preview with beauty effects and its beauty panel).
 * No camera or renderer here: the view keeps its state (panel open, camera paused, released) so the screens
 * that host it run; its beauty panel is the app's SenseBeautyFragment, shown in this view and driving the view's
 * (plain) renderer.
 */
public class SenseCameraView extends FrameLayout {

    private final CameraDisplaySingleInputMultiThread cameraDisplay = new CameraDisplaySingleInputMultiThread();
    private boolean beautyPanelShown;
    private boolean cameraPaused;
    private boolean released;

    public SenseCameraView(Context context) {
        super(context);
    }

    public SenseCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 打开美颜面板
     */
    public void showBeautyPanel(FragmentManager fragmentManager) {
        if (released || beautyPanelShown) {
            return;
        }
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        SenseBeautyFragment panel = new SenseBeautyFragment();
        panel.setCameraDisplay(cameraDisplay);
        fragmentManager.beginTransaction().add(getId(), panel).commitAllowingStateLoss();
        beautyPanelShown = true;
    }

    /**
     * 暂停摄像头
     */
    public void pauseCamera() {
        cameraPaused = true;
    }

    /**
     * 恢复摄像头
     */
    public void resumeCamera() {
        if (!released) {
            cameraPaused = false;
        }
    }

    /**
     * 释放摄像头与渲染资源
     */
    public void release() {
        released = true;
        cameraPaused = true;
        beautyPanelShown = false;
    }

    public boolean isBeautyPanelShown() {
        return beautyPanelShown;
    }

    public boolean isCameraPaused() {
        return cameraPaused;
    }
}
