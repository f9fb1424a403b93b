/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. A tap on a list item.
 */
package com.yanzhenjie.album.impl;

import android.view.View;

public interface OnCompatItemClickListener {
    void onItemClick(View view, int position);
}
