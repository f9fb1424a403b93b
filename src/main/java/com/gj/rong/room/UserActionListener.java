/*
 * Callbacks for a picked user and for a click on a view at a given position.
 */
package com.gj.rong.room;

import android.view.View;

import com.gj.rong.room.message.SimpleUserInfo;

public interface UserActionListener {
    void onUserSelected(SimpleUserInfo userInfo);
    void onItemClick(View view,int position);
}
