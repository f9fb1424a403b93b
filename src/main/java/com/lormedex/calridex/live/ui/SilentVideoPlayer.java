/*
 * Plays a local video file muted and looping on a TextureView. playVideo only installs a surface
 * listener. When the texture becomes available, the listener creates the MediaPlayer, gives it a
 * Surface and prepares it, and the prepared callback starts playback. The video-size callback
 * picks a fit: wider-than-tall videos are shown whole, while the rest fill the view and are
 * cropped. The mediaPlayer and surface fields are shared between these callbacks and cleared when
 * the texture is destroyed.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.Nullable;

import java.io.File;

public class SilentVideoPlayer extends TextureView {

    private MediaPlayer mediaPlayer;
    private Surface surface;

    public SilentVideoPlayer(Context context) {
        this(context, null);
    }

    public SilentVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SilentVideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Nothing plays until the listener's available callback runs, and the argument is read as a
     * path to a file on the device.
     */
    public void playVideo(final String videoPath) {
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                SilentVideoPlayer.this.surface = new Surface(surface);
                try {
                    File videoFile = new File(videoPath);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                    // 设置视频渲染区域
                    mediaPlayer.setSurface(SilentVideoPlayer.this.surface);
                    mediaPlayer.setOnPreparedListener(player -> startPlayback(player));
                    mediaPlayer.setOnVideoSizeChangedListener((player, width1, height1) -> updateTransform(player, width1, height1));
                    // Prepares synchronously on the calling thread. Errors from the path, the data
                    // source or the prepare step are caught and only printed, which leaves the
                    // view without video.
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                SilentVideoPlayer.this.surface = null;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself once this
                // callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void startPlayback(MediaPlayer mp) {
        // Looping together with zero volume on both channels makes the clip a silent background
        // loop.
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0, 0); // 静音播放
        mediaPlayer.start();
    }

    /**
     * The fit is chosen from the player's own video dimensions. For example, 1280x720 is wider
     * than tall and goes to applyCenterInside, while 720x1280 or a square video goes to
     * applyCenterCrop.
     */
    private void updateTransform(MediaPlayer mediaPlayer, int width, int height) {

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        if (videoWidth > videoHeight) {//横屏CenterInside
            applyCenterInside(videoWidth, videoHeight);
        } else {//竖屏CenterCrop
            applyCenterCrop(videoWidth, videoHeight);
        }
    }

    /**
     * TextureView stretches the frame to the view's size. preScale undoes that stretch back to the
     * native video size, preTranslate centers the frame, and postScale about the view center
     * applies the larger of the two ratios. For a 1080x1920 view and a 720x1280 video both ratios
     * are 1.5, so the frame fills the view exactly; any excess on one axis falls outside the view.
     */
    private void applyCenterCrop(float videoWidth, float videoHeight) {
        float scaleX = getWidth() / videoWidth;
        float scaleY = getHeight() / videoHeight;

        Matrix matrix = new Matrix();

        float scale = Math.max(scaleX, scaleY);
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / getWidth(), videoHeight / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);

        setTransform(matrix);
        postInvalidate();
    }

    /**
     * Uses the same setup as applyCenterCrop but scales by the smaller ratio. A 1280x720 video in
     * a 1080x1920 view gives ratios 0.84375 and about 2.67, so it is scaled by 0.84375 to
     * 1080x607.5 and centered, leaving empty bands above and below.
     */
    private void applyCenterInside(float videoWidth, float videoHeight) {
        float scaleX = getWidth() / videoWidth;
        float scaleY = getHeight() / videoHeight;

        Matrix matrix = new Matrix();

        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / getWidth(), videoHeight / getHeight());
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, getWidth() / 2f, getHeight() / 2f);
        } else {
            matrix.postScale(scaleX, scaleX, getWidth() / 2f, getHeight() / 2f);
        }

        setTransform(matrix);
        postInvalidate();

    }
}
