/*
 * Holds fixed file names for a video and its cover, plus the app's external "cover" and "dating"
 * directories, resolved once at class load from BaseApp.application, which must already be set.
 */
package com.zenlemex.chatapp.video;

import com.basemodule.resources.BaseApp;

import org.jetbrains.annotations.NotNull;

/**
 * 配置视频和视频封面的保存位置
 */
public final class VideoPaths {
    @NotNull
    public static final String VideoFilename = "video.mp4";

    @NotNull
    public static final String CoverFilename = "cover.jpg";

    /**
     * 封面的路径（sdcard）
     */
    @NotNull
    private static final String coverDirPath = String.valueOf(BaseApp.application.getExternalFilesDir("cover"));

    /**
     * 视频的路径（sdcard）
     */
    @NotNull
    private static final String dateDirPath = String.valueOf(BaseApp.application.getExternalFilesDir("dating"));

    /**
     * getExternalFilesDir can return null, and String.valueOf then yields the text "null" rather
     * than a null reference.
     */
    @NotNull
    public static final String getDateDirPath() {
        return dateDirPath;
    }
    @NotNull
    public static final String getCoverDirPath() {
        return coverDirPath;
    }

}
