package com.gj.rong.emoji;

import com.lormedex.calridex.R;

/**
 * 表情面板里的表情：图片和对应的码点（发送时写成 "[/u码点]"）
 */
public final class EmojiData {
    public static final int[] faceResIds = {
            R.drawable.rc_emoji_1f600, R.drawable.rc_emoji_1f601, R.drawable.rc_emoji_1f602, R.drawable.rc_emoji_1f603,
            R.drawable.rc_emoji_1f609, R.drawable.rc_emoji_1f60a, R.drawable.rc_emoji_1f60d, R.drawable.rc_emoji_1f618,
            R.drawable.rc_emoji_1f61c, R.drawable.rc_emoji_1f62d, R.drawable.rc_emoji_1f621, R.drawable.rc_emoji_1f44d,
            R.drawable.rc_emoji_1f44f, R.drawable.rc_emoji_2764, R.drawable.rc_emoji_1f339, R.drawable.rc_emoji_1f389
    };

    public static final String[] faceNames = {
            "1f600", "1f601", "1f602", "1f603",
            "1f609", "1f60a", "1f60d", "1f618",
            "1f61c", "1f62d", "1f621", "1f44d",
            "1f44f", "2764", "1f339", "1f389"
    };

    private EmojiData() {
    }
}
