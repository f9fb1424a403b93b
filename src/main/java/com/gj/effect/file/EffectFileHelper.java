package com.gj.effect.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 特效相关文件的存放位置
 */
public class EffectFileHelper {

    private static final String EFFECT_DIR = "effect";

    /**
     * 特效目录下某个文件的绝对路径，目录不存在时创建
     */
    public static String getFilePath(Context context, String fileName) {
        return new File(getDiskCacheDir(context, EFFECT_DIR), fileName).getAbsolutePath();
    }

    /**
     * 缓存目录下 dirName 子目录的绝对路径，目录不存在时创建
     */
    public static String getDiskCacheDir(Context context, String dirName) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 下载前检查特效包的目标文件：路径不能为空；上次没下完留下的文件删掉
     */
    public static void checkFile(String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            throw new FileNotFoundException("effect file path is empty");
        }
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            throw new IOException("can not replace " + filePath);
        }
    }

    /**
     * 准备特效包的存放：目录建好，旧包解压出的资源（包旁的 "_unzip" 目录）清掉，新包重新解压
     */
    public static void prepareResources(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        delete(new File(filePath + "_unzip"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
