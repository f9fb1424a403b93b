/*
 * Static chat helpers: copying text to the clipboard, building one-character spans that carry a
 * local or remotely loaded drawable, mapping a target ID to a conversation type, checking the SDK
 * level, and a tap throttle. The image span helpers attach a FileUtils span to the text "a". The
 * remote variant later swaps in the loaded image and re-sets the TextView's text so it lays out
 * again. The throttle keeps one static timestamp shared by every caller in the process.
 */
package com.gj.rong.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableString;
import android.widget.TextView;

import com.gj.basemodule.image2.DrawableCallback;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.rong.conversations.provider.OfficialConversationProvider;
import com.gj.basemodule.common.ConfigConstants;
import com.gj.rong.rongTim.Conversation;

import tv.zenlemex.core.util.AppUtils;

public class ChatUtils {

    /**
     * Elapsed-realtime time of the most recent isThrottled call. 0 means it has never been called.
     */
    private static long lastThrottleTime = 0;

    /**
     * Returns false only when no clipboard service is available. Otherwise the text is stored as
     * an unlabeled plain-text clip.
     */
    public static boolean copyToClipboard(Context context, CharSequence message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, message);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }
    /**
     * A maxHeight of 0 keeps the intrinsic size. Otherwise the width is scaled to keep the aspect
     * ratio: a 60×30 drawable with maxHeight 20 gives ratio 1.5 and bounds of 40×20. Any exception
     * returns an empty string.
     */
    public static SpannableString createDrawableSpan(int resId, int maxHeight) {
        try {
            Drawable drawable = AppUtils.getResources().getDrawable(resId);
            if (maxHeight == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                float ratio = (float) drawable.getIntrinsicHeight() / (float) maxHeight;
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / ratio), maxHeight);
            }

            // The single character "a" is the placeholder text that the span covers.
            SpannableString spannableString = new SpannableString("a");
            FileUtils drawableSpan = new FileUtils(drawable);
            spannableString.setSpan(drawableSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception ignored) {
            return new SpannableString("");
        }
    }

    public static SpannableString loadImageSpan(final TextView textView, String url, final int width) {
        return loadImageSpanWithSize(textView, url, width, width);
    }

    /**
     * Returns the span right away with an empty level-0 placeholder sized width×height. The width
     * only sizes this placeholder, since after loading the width comes from the image's aspect
     * ratio.
     */
    public static SpannableString loadImageSpanWithSize(final TextView textView, String url, final int width, final int height) {
        final LevelListDrawable levelListDrawable = new LevelListDrawable();
        levelListDrawable.addLevel(0, 0, null);
        levelListDrawable.setBounds(0, 0, width, height);
        ImageLoader2.getInstance().displayUrlWithCallback(AppUtils.getApplicationContext(), url, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {
            @Override
            public void onDrawableReady(Drawable resource) {
                levelListDrawable.addLevel(1, 1, resource);
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                // Height 0 uses the loaded image's intrinsic size. Otherwise the width is scaled
                // so the image is exactly height tall.
                if (height == 0) {
                    levelListDrawable.setBounds(0, 0, w, h);
                } else {
                    float ratio = (float) resource.getIntrinsicHeight() / (float) height;
                    levelListDrawable.setBounds(0, 0, (int) (w / ratio), height);
                }
                // Switching to level 1 makes the loaded drawable the one that is drawn.
                levelListDrawable.setLevel(1);

                if (textView != null) {
                    CharSequence text = textView.getText();
                    // Re-setting the same text makes the TextView lay out again, so the new bounds
                    // take effect.
                    textView.setText(text);
                }
            }
        });

        SpannableString spannableString = new SpannableString("a");
        FileUtils drawableSpan = new FileUtils(levelListDrawable);
        spannableString.setSpan(drawableSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The official provider's ID maps to that provider's type, the configured system ID maps to
     * DISCUSSION, and every other ID is treated as PRIVATE.
     */
    public static Conversation.ConversationType getConversationType(String targetId) {
        if (OfficialConversationProvider.getTargetId().equals(targetId)) {
            return OfficialConversationProvider.getTYPE();
        } else if (ConfigConstants.timSystemTargetID.equals(targetId)) {
            return Conversation.ConversationType.DISCUSSION;
        } else {
            return Conversation.ConversationType.PRIVATE;
        }
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion >= sdkInt;
    }

    /**
     * The optional first argument overrides the 400 ms default window. The timestamp is updated
     * even when a call is throttled, so a steady stream of taps under the window keeps returning
     * true. For example, calls at 1000 and 1300 ms: the second returns true, because 300 < 400.
     */
    public static boolean isThrottled(long... threshold) {
        long currentTime = SystemClock.elapsedRealtime();
        long interval = 400;
        if (threshold.length >= 1) {
            interval = threshold[0];
        }
        // The first call after process start is never throttled, because the stored time is still
        // 0.
        boolean isThrottled = lastThrottleTime != 0L && currentTime - lastThrottleTime < interval;
        lastThrottleTime = currentTime;
        return isThrottled;
    }
}
