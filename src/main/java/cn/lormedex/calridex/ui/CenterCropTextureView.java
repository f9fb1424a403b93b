package cn.lormedex.calridex.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 实现视频裁剪居中显示的自定义TextureView
 */

public class CenterCropTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public CenterCropTextureView(Context context) {
        this(context, null);
    }

    public CenterCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyCenterCrop() {
        float sx = (float) getWidth() / (float) videoWidth;
        float sy = (float) getHeight() / (float) videoHeight;
        float maxScale = Math.max(sx, sy);

        Matrix matrix = new Matrix();

        // 1: 先把视频移动到屏幕中心
        float px = (getWidth() - videoWidth) / 2.0f;
        float py = (getHeight() - videoHeight) / 2.0f;
        matrix.preTranslate(px, py);

        // 2: 把画面缩放回视频原始尺寸
        matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());

        // 3: 按最大缩放系数放大画面
        matrix.postScale(maxScale, maxScale, getWidth() / 2.0f, getHeight() / 2.0f);

        // 4: 让视频在填满屏幕的同时保持居中
        setTransform(matrix);
    }

    /**
     * 调用此方法设置视频宽高
     */
    public void setVideoSize(final int videoWidth, final int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        applyCenterCrop();
    }
}
