/*
 * Base for pickers that can appear either as a custom dialog or as an embedded view, chosen by an
 * int stored in the fragment arguments. createFragment instantiates a subclass by reflection,
 * attaches the listener and records the mode. onCreate reads the mode back, and onCreateDialog and
 * onCreateView route to the matching abstract hook. bindButtons wires a confirm view and a cancel
 * view so each one notifies the listener and then dismisses.
 */
package com.zenlemex.chatapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenlemex.chatapp.listeners.DialogFragmentListener;

public abstract class BaseDialogFragment extends DialogFragment {
    public static final int TYPE_DIALOG = 0;
    public static final int TYPE_VIEW = 1;
    /**
     * Stays TYPE_DIALOG until onCreate copies the value from the arguments.
     */
    protected int type = TYPE_DIALOG;
    protected DialogFragmentListener actionListener;

    /**
     * The subclass needs an accessible no-argument constructor; reflection failures return null.
     * The listener is held in a plain field, not in the Bundle, so it is not part of the saved
     * arguments.
     */
    public static <T extends BaseDialogFragment> T createFragment(Class<T> type, int dialogType, DialogFragmentListener actionListener) {
        T result = null;
        try {
            result = type.newInstance();
        } catch (java.lang.InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
        result.actionListener = actionListener;
        Bundle args = new Bundle();
        args.putInt("type", dialogType);
        result.setArguments(args);
        return result;
    }

    protected void bindButtons(View done, View cancel) {
        cancel.setOnClickListener(this::onCancelClicked);
        done.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so the fragment has to come from createFragment, or it
        // must otherwise carry a "type" argument.
        this.type = getArguments().getInt("type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (type == TYPE_DIALOG) {
            return onCreateCustomDialog(savedInstanceState);
        } else {
            // In TYPE_VIEW mode, the default DialogFragment dialog is used and the content comes
            // from onCreateCustomView.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (type == TYPE_VIEW) {
            return onCreateCustomView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract Dialog onCreateCustomDialog(Bundle savedInstanceState);

    protected abstract View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    private void onConfirmClicked(View v) {
        if (actionListener != null) {
            // Confirm reports through onDialogShown before dismissing, so the listener can still
            // read the fragment's state, such as a picker selection.
            actionListener.onDialogShown(this);
        }
        dismiss();
    }

    private void onCancelClicked(View v) {
        if (actionListener != null) {
            actionListener.onDialogDismissed(this);
        }
        dismiss();
    }
}
