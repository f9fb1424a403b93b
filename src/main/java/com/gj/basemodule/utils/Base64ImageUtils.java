package com.gj.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

/**
 * 消息中以 base64 传输的图片：解码显示，或转成可交给图片浏览/加载的 data uri
 */
public class Base64ImageUtils {

    private static final String DATA_URI_PREFIX = "data:image/";
    private static final String BASE64_MARK = "base64,";

    /**
     * 解码 base64 图片并显示到 imageView
     */
    public static void loadBase64Image(Context context, String base64Data, ImageView imageView) {
        Bitmap bitmap = decode(base64Data);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * base64 数据转 data uri（已是 data uri 的原样返回）
     */
    public static String toImageUri(String base64Data) {
        if (base64Data.startsWith(DATA_URI_PREFIX)) {
            return base64Data;
        }
        return DATA_URI_PREFIX + "png;" + BASE64_MARK + base64Data;
    }

    private static Bitmap decode(String base64Data) {
        String data = base64Data;
        int mark = data.indexOf(BASE64_MARK);
        if (data.startsWith(DATA_URI_PREFIX) && mark >= 0) {
            data = data.substring(mark + BASE64_MARK.length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
