package com.gj.effect.file;

import android.content.Context;

import java.io.File;

/**
 * 特效相关文件的存放位置
 */
public class EffectFileHelper {

    private static final String EFFECT_DIR = "effect";

    /**
     * 特效目录下某个文件的绝对路径，目录不存在时创建
     */
    public static String getFilePath(Context context, String fileName) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, EFFECT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
