package com.gj.rong.room.span;

import com.gj.rong.room.RichTextTags;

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
    }
}
