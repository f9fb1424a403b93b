/*
 * Wraps a click listener for the person info dialog. Gift wall clicks keep the dialog open and
 * other clicks close it, and nothing is forwarded until the owner's person data has loaded.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.view.View;

import cn.lormedex.calridex.ui.dialog.BaseDialog;

import com.lormedex.calridex.R;

class DialogClickListener extends BaseDialog.DismissClickListener {
    final PersonInfoDialog owner;

    DialogClickListener(final PersonInfoDialog owner, View.OnClickListener listener) {
        // A qualified superclass constructor call is needed because the parent listener class is
        // an inner class of BaseDialog.
        owner.super(listener);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_gift_wall) {//礼物橱窗，点击自身或者item，不消失
            dismissOnClick = false;
        } else {
            dismissOnClick = true;
        }
        if (owner.person != null) {
            super.onClick(v);
        }
    }
}
