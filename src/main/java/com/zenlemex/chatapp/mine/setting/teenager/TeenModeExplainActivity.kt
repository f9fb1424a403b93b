/*
 * Shows the teen-mode explanation screen and sends the user either to turn teen mode on or to turn
 * it off, depending on the stored isTeenMode flag. The title and button labels are refreshed in
 * initWidgets and again in onRestart, so they show the current state after returning from the
 * password or close screens. While teen mode is on, both the toolbar back button and system back
 * are blocked.
 */
package com.zenlemex.chatapp.mine.setting.teenager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.app.bfsapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig

import kotlinx.android.synthetic.main.activity_teen_mode_explain.*

@Route(path = "/live/TeenModeExplainActivity")
class TeenModeExplainActivity : BaseFragmentActivity() {

    override fun getLayoutRes() = R.layout.activity_teen_mode_explain

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        // In teen mode the back button is hidden and has no click handler
        rlBack.visibility = if (AppLocalConfig.getInstance().isTeenMode) {
            View.INVISIBLE
        } else {
            rlBack.setOnClickListener {
                onBackPressed()
            }
            View.VISIBLE
        }

        // The flag is read on each tap, so the same button opens CloseTeenModeActivity when teen
        // mode is on and SetTeenModePasswordActivity when it is off.
        tvOpenTeenMode.setOnClickListener {
            if (AppLocalConfig.getInstance().isTeenMode) {
                openCloseTeenMode()
            } else {
                openSetTeenModePassword()
            }
        }
    }

    override fun onBackPressed() {
        // While teen mode is on, system back is ignored and the screen stays open.
        if (!AppLocalConfig.getInstance().isTeenMode) {
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        // This brings the labels up to date after the close or set-password flow changes the
        // stored flag.
        refreshTeenModeViews()
        super.onRestart()
    }

    override fun initWidgets() {
        refreshTeenModeViews()
    }

    private fun openCloseTeenMode() {
        CloseTeenModeActivity.start(this)
    }

    private fun openSetTeenModePassword() {
        SetTeenModePasswordActivity.start(this)
    }

    private fun refreshTeenModeViews() {
        tvOpenTeenMode.text = if (AppLocalConfig.getInstance().isTeenMode) {
            getString(R.string.close_teen_mode)
        } else {
            getString(R.string.open_teen_mode)
        }
        tvTitle.text = if (AppLocalConfig.getInstance().isTeenMode) {
            getString(R.string.teen_mode)
        } else {
            getString(R.string.teen_mode_explain)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use TeenModeExplainActivity.start(context) directly.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TeenModeExplainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
