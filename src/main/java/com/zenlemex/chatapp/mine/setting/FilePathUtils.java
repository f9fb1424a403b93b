package com.zenlemex.chatapp.mine.setting;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片文件路径：Uri 对应的本地路径；不需压缩的图片（gif）
 */
final class FilePathUtils {
    private FilePathUtils() {
    }

    static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getPath();
    }

    static boolean shouldSkipCompress(String path) {
        return path.toLowerCase().endsWith(".gif");
    }
}
