/*
 * Shows dialogs through LifecycleUtils.runWhenStarted on a fragment or activity owner. Fragments
 * use their childFragmentManager and activities use their supportFragmentManager. An
 * AbstractDialog is checked against its destroy flag when the block runs, while a plain Dialog is
 * simply shown.
 */
package com.gj.basemodule.ui.dialog

import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.gj.basemodule.utils.lifecycle.LifecycleUtils

object DialogShowHelper {
    private fun showWhenAvailable(owner: LifecycleOwner, manager: FragmentManager, dialog: AbstractDialog, tag: String? = null) {
        LifecycleUtils.runWhenStarted(owner) {
            // The flag is checked inside the block, so calling setDestroyDialog(true) after
            // scheduling but before the block runs prevents the show.
            if (!dialog.isDestroyDialog()) {
                dialog.show(manager, tag)
            }
        }
    }

    fun showFromFragment(fragment: Fragment, dialog: AbstractDialog, tag: String? = null) {
        showWhenAvailable(fragment, fragment.childFragmentManager, dialog, tag)
    }

    fun showFromActivity(activity: FragmentActivity, dialog: AbstractDialog, tag: String? = null) {
        showWhenAvailable(activity, activity.supportFragmentManager, dialog, tag)
    }

    fun showDialogWhenFragmentStarted(fragment: Fragment, dialog: Dialog) {
        LifecycleUtils.runWhenStarted(fragment) { dialog.show() }
    }

    fun showDialogWhenActivityStarted(activity: FragmentActivity, dialog: Dialog) {
        LifecycleUtils.runWhenStarted(activity) { dialog.show() }
    }
}
