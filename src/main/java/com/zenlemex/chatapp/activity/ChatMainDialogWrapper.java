/*
 * Binds the inner LiveDialogJsBridge of ChatMainActivity to a given activity and dialog.
 */
package com.zenlemex.chatapp.activity;

import androidx.fragment.app.DialogFragment;

class ChatMainDialogWrapper extends ChatMainActivity.LiveDialogJsBridge {
    final ChatMainActivity outerActivity;

    ChatMainDialogWrapper(ChatMainActivity activity, DialogFragment dialog) {
        activity.super(dialog);
        this.outerActivity = activity;
    }
}
