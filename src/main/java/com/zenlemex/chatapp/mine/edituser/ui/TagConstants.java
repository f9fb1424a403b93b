/*
 * Holds parallel lookup tables for seven tag categories. Each index from 0 to 6, named by
 * TAG_INDEX_0 to TAG_INDEX_6, selects a title string, a label for the user's own tags, a text
 * color and two background drawables. A category's whole appearance therefore comes from reading
 * the same index in every array.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import com.flavor.bfsapp.R;

public interface TagConstants {

    /**
     * These constants are the valid indices into each of the five arrays below, and every array
     * has exactly seven entries. Adding a category means appending to all five arrays at the same
     * position, or lookups by index will pair the wrong resources. Index 0 uses bg_tag_1 in both
     * background arrays, while the other indices use different drawables in the two arrays.
     */
    int TAG_INDEX_0 = 0;
    int TAG_INDEX_1 = 1;
    int TAG_INDEX_2 = 2;
    int TAG_INDEX_3 = 3;
    int TAG_INDEX_4 = 4;
    int TAG_INDEX_5 = 5;
    int TAG_INDEX_6 = 6;

    /**
     * 编辑界面标题文案
     */
    int[] tagTitleIds = new int[]{R.string.social_interest_tags_title, com.lormedex.calridex.R
            .string.social_personality_tags_title, R
            .string.social_interest_tags_title1, R.string
            .social_interest_tags_title2, R.string.social_interest_tags_title3, R.string
            .social_interest_tags_title4, R.string.social_interest_tags_title5};
    /**
     * 我设置的标签文案
     */
    int[] myTagTitleIds = new int[]{R.string.social_my_inserest_tags, R
            .string.social_my_personality_tags, R.string
            .social_my_personality_tags1, R.string
            .social_my_personality_tags2, R.string.social_my_personality_tags3, R
            .string.social_my_personality_tags4, R
            .string.social_my_personality_tags5};
    /**
     * 我设置的标签文案颜色
     */
    int[] tagColors = new int[]{com.yanzhenjie.album.R.color.a_text_color_666666, com.lormedex.calridex.R
            .color.color_7166F9, com.lormedex.calridex.R
            .color.color_4d94ff, com.lormedex.calridex.R
            .color.color_0ccab6, com.lormedex.calridex.R
            .color.color_fc9024, com.lormedex.calridex.R
            .color.color_00b0fc, com.lormedex.calridex.R
            .color.color_ff596a};
    /**
     * 我设置的标签文案背景
     */
    int[] tagBackgrounds = new int[]{R.drawable.bg_tag_1, R
            .drawable.bg_tag_4, R.drawable.bg_tag_5, R
            .drawable.bg_tag_6, R
            .drawable.bg_tag_7, R
            .drawable.bg_tag_8, R
            .drawable.bg_tag_9};
    /**
     * 标签设置页的背景
     */
    int[] tagBackgroundsAlt = new int[]{R.drawable.bg_tag_1, R
            .drawable.bg_tag_11, R.drawable.bg_tag_12, R
            .drawable.bg_tag_13, R
            .drawable.bg_tag_14, R
            .drawable.bg_tag_15, R
            .drawable.bg_tag_16};
}
