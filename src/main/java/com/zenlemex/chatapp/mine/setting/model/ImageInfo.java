package com.zenlemex.chatapp.mine.setting.model;

import java.io.File;
import java.io.Serializable;

public class ImageInfo implements Serializable {
    private final static String prefix = "file://";

    public long photoId;    // 图片id
    public String path;     // 图片地址
    public int width;
    public int height;

    public ImageInfo(String path) {
        this.path = pathAddPreFix(path);
    }

    public static boolean isLocalFile(String path) {
        return path.startsWith(prefix);
    }

    public static File getLocalFile(String pathSrc) {
        if (isLocalFile(pathSrc)) {
            pathSrc = pathSrc.substring(prefix.length(), pathSrc.length());
        }

        return new File(pathSrc);
    }

    /**
     * 路径没有file://前缀时添加前缀
     */
    public static String pathAddPreFix(String path) {
        String pathRslt = path;

        if (path == null) {
            return pathRslt;
        }

        if (path != null && !path.startsWith(prefix)) {
            pathRslt = prefix + path;
        }

        return pathRslt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        if (photoId != imageInfo.photoId) return false;
        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return path != null ? path.equals(imageInfo.path) : imageInfo.path == null;
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        // The long photoId is folded into an int by XOR of its high and low 32 bits.
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
