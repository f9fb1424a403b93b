/*
 * Plays a local video file in a loop on a TextureView through MediaPlayer. setVideoPath only
 * installs a SurfaceTextureListener, and the player is built inside onSurfaceTextureAvailable: the
 * texture is wrapped in a Surface, the player is prepared, and it starts looping once prepared.
 * When MediaPlayer reports the video size, landscape videos (width greater than height) are scaled
 * to fit inside the view and all others are scaled to cover it, with the overflow cropped. When
 * the texture is destroyed, the player is stopped, released and set to null, so isPlaying, pause,
 * start and seekTo do nothing until the next available-texture callback builds a new player.
 */
package com.zenlemex.chatapp.dynamic.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;

/**
 * 视频播放器，用的系统sdk播放器
 */
public class VideoPlayer extends TextureView {
    /**
     * Null before the texture is available and after it is destroyed; every public control method
     * checks for null before using it.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Worked example for a 1080x1920 view and a square 720x720 video: sx = 1.5 and sy = 2.667, so
     * the scale is 2.667. The video then covers 1920x1920, and 420 px are cropped on each side
     * horizontally.
     */
    private void scaleToCover(float mVideoWidth, float mVideoHeight) {
        float sx = getWidth() / mVideoWidth;
        float sy = getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();

        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
        matrix.preScale(mVideoWidth / getWidth(), mVideoHeight / getHeight());

        // Taking the larger factor makes both video edges at least as long as the view's edges,
        // which is what produces the crop.
        float scale = Math.max(sx, sy);
        //第3步,等比例放大或缩小,直到视频区填满View,超出View的部分被裁掉
        matrix.postScale(scale, scale, getWidth() / 2.0F, getHeight() / 2.0F);
        // setTransform replaces any earlier matrix, so each size change recomputes the transform
        // from scratch instead of stacking on the previous one.
        setTransform(matrix);

        postInvalidate();
    }

    /**
     * 等比例缩放适合对应view
     */
    private void scaleToFit(float mVideoWidth, float mVideoHeight) {
        // Worked example for a 1080x1920 view and a 1920x1080 video: sx = 0.5625 and sy = 1.778.
        // Since sx < sy, the else branch scales by 0.5625, so the video shows at 1080x607.5 with
        // empty bands above and below.
        float sx = getWidth() / mVideoWidth;
        float sy = getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();

        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
        matrix.preScale(mVideoWidth / getWidth(), mVideoHeight / getHeight());
        //第3步,等比例放大或缩小,直到视频区的一边和View一边相等.
        if(sx>=sy){
            // The smaller factor is used so the longer relative edge matches the view exactly and
            // the other edge stays inside it.
            matrix.postScale(sy, sy, getWidth() / 2.0F, getHeight() / 2.0F);

        }else{
            matrix.postScale(sx, sx, getWidth() / 2.0F, getHeight() / 2.0F);

        }
        setTransform(matrix);
        postInvalidate();
    }

    public boolean isPlaying(){
        if (mediaPlayer!=null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause(){
        if (mediaPlayer!=null){
            mediaPlayer.pause();
        }
    }

    /**
     * Nothing is loaded here; the path is captured by the listener and only used once the view
     * reports an available SurfaceTexture.
     */
    public void setVideoPath(String path){
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                VideoPlayer.this.surface = new Surface(surface);
                try {
                    File videoFile = new File(path);
                    // A new MediaPlayer is created each time the texture becomes available; the
                    // destroyed callback releases the previous one.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                    //给MediaPlayer设置surface
                    mediaPlayer.setSurface(VideoPlayer.this.surface);

                    //准备好之后的回调监听
                    mediaPlayer.setOnPreparedListener(mp -> {
                        // Looping is set once the player is prepared, so the clip restarts from
                        // the beginning every time it ends.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    });

                    /**
                     * video大小发生改变的回调，按视频宽高调整画面缩放
                     */
                    mediaPlayer.setOnVideoSizeChangedListener((mp, width1, height1) -> {
                        // Picks the scaling mode from the source dimensions, not from the
                        // callback's width1 and height1 parameters, although both report the new
                        // video size.
                        if (mp.getVideoWidth() > mp.getVideoHeight()) {
                            scaleToFit(mp.getVideoWidth(), mp.getVideoHeight());
                        } else {
                            scaleToCover(mp.getVideoWidth(), mp.getVideoHeight());
                        }
                    });
                    // prepare() blocks until the source is ready. Any exception from setDataSource
                    // or prepare is only printed and not rethrown.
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
                // Returning true below tells TextureView to release the SurfaceTexture itself, so
                // only the Surface reference and the player are cleaned up here.
                VideoPlayer.this.surface = null;
                if (mediaPlayer!=null){
                    // The player is stopped before it is released, and the field is cleared so
                    // later control calls see null.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * 开始播放
     */
    public void start(){
        if (mediaPlayer!=null){
            mediaPlayer.start();
        }
    }

    /**
     * 跳转到指定进度
     */
    public void seekTo(long currenTime) {
        // The seek is applied only while playing; a call made while paused or before start is
        // ignored.
        if (mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.seekTo((int) currenTime);
        }
    }
}
