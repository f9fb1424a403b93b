package com.gj.rong.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * 表情的文本形式（"[/u码点]"，EmojiParser 按此解析）和输入框里显示用的图片 span
 */
public class EmojiManager {
    private static EmojiManager instance;
    private final int faceSize;

    private EmojiManager(Context context) {
        faceSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getFaceKey(String faceName) {
        return "[/u" + faceName + "]";
    }

    public SpannableString createFaceSpan(Context context, int resId, String key) {
        SpannableString span = new SpannableString(key);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, faceSize, faceSize);
            span.setSpan(new ImageSpan(drawable), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
