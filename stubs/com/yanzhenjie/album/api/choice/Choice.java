/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. Single or multiple choice of one media kind.
 */
package com.yanzhenjie.album.api.choice;

import android.content.Context;

import com.yanzhenjie.album.api.ChoiceWrapper;

public class Choice {

    private final Context context;
    private final int mediaType;

    public Choice(Context context, int mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    public ChoiceWrapper multipleChoice() {
        return new ChoiceWrapper(context, mediaType, true);
    }

    public ChoiceWrapper singleChoice() {
        return new ChoiceWrapper(context, mediaType, false);
    }
}
