/*
 * Single-method callback; the user argument is annotated NotNull and the position is a plain int.
 */
package com.zenlemex.chatapp.mine.others;

import com.lormedex.calridex.user.model.UserBean;

import org.jetbrains.annotations.NotNull;

/**
 * 用户条目回调，附带所在位置
 */
public interface OnUserActionListener {
    void onUserAction(@NotNull UserBean user, int position);
}
