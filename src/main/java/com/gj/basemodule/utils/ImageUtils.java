package com.gj.basemodule.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 图片文件工具
 */
public class ImageUtils {

    /**
     * 文件能否按图片解码（只读取尺寸，不加载像素）
     */
    public static boolean isValidImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
