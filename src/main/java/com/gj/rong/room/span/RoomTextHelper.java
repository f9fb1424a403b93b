package com.gj.rong.room.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.room.RichTextTags;

import java.util.List;

/**
 * Text helpers for room messages.
 */
public class RoomTextHelper {

    public static class AtTagFormatter {
        /**
         * Removes the at tags ("&lt;at&gt;@name&lt;/at&gt;") from a room message, leaving the mention text.
         */
        public static String formatAtTags(String content, String openTag) {
            if (content == null) {
                return null;
            }
            return content.replace(openTag, "").replace(RichTextTags.AT_CLOSE_TAG, "");
        }

        /**
         * Turns each "&lt;jump&gt;text&lt;/jump&gt;" of a message into a clickable text; the n-th tag opens jumps[n].
         *
         * @param color link color, 0 for the text view's link color
         */
        public static CharSequence formatJumps(String content, List<MessageJumpInfo> jumps, TextView textView, int color, JumpHandler handler) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (content == null) {
                return builder;
            }
            int index = 0;
            int jumpIndex = 0;
            while (index < content.length()) {
                int open = content.indexOf(RichTextTags.JUMP_OPEN_TAG, index);
                int close = open < 0 ? -1 : content.indexOf(RichTextTags.JUMP_CLOSE_TAG, open);
                if (open < 0 || close < 0) {
                    builder.append(content.substring(index));
                    break;
                }
                builder.append(content, index, open);
                int start = builder.length();
                builder.append(content, open + RichTextTags.JUMP_OPEN_TAG.length(), close);
                if (jumps != null && jumpIndex < jumps.size()) {
                    final MessageJumpInfo jump = jumps.get(jumpIndex);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            handler.handleJump(jump);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            if (color != 0) {
                                ds.setColor(color);
                            }
                        }
                    }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                jumpIndex++;
                index = close + RichTextTags.JUMP_CLOSE_TAG.length();
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return builder;
        }
    }
}
