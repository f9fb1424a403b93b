/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. The direction a popup comes in from.
 */
package com.yanzhenjie.album.widget;

public enum AnimaDirect {
    DIRECT_TOP_BOTTON,
    DIRECT_BOTTOM_TOP
}
