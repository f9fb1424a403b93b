/*
 * Holds int codes for kinds of rich-text pieces, plus the string markers that open and close at
 * and jump segments inside message text.
 */
package com.gj.rong.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RichTextTags {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_PLAIN = 1;
    /**
     * TYPE_AT has the same value (1) as TYPE_PLAIN. JUMP and SYSTEM share 2, and IMAGE and GIFT
     * share 3, so one switch cannot list two such names as separate cases.
     */
    public static final int TYPE_AT = 1;
    public static final int TYPE_SYSTEM = 2;

    public static final int TYPE_JUMP = 2;
    public static final int TYPE_GIFT = 3;

    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_RICH = 6;
    public static final int TYPE_LINK = 7;

    public static final int TYPE_EMOJI = 4;

    /**
     * 文本 at 开始标签
     */
    public static final String AT_OPEN_TAG = "<at>";
    /**
     * 文本 at 结束标签
     */
    public static final String AT_CLOSE_TAG = "</at>";


    public static final String JUMP_OPEN_TAG = "<jump>";
    /**
     * 文本 jump 结束标签
     */
    public static final String JUMP_CLOSE_TAG = "</jump>";

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetention{}
}
