package com.zenlemex.chatapp.listeners;

import com.zenlemex.chatapp.fragments.BaseDialogFragment;

/**
 * Told when a {@link BaseDialogFragment} is confirmed ("done": onDialogShown) or cancelled (onDialogDismissed).
 */
public interface DialogFragmentListener {

    void onDialogShown(BaseDialogFragment fragment);

    void onDialogDismissed(BaseDialogFragment fragment);
}
