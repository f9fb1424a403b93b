/*
 * Shows a live camera preview with a beauty panel so the user can adjust beauty effects, and keeps
 * the camera paused while a call is showing in a room. onPause pauses the camera. onResume resumes
 * or pauses it depending on the call state, and onDestroy releases it. A mask view is shown
 * whenever the camera is paused for a call. A "requestCall" message received through MessageCenter
 * also pauses the camera, and the registration made in setEventsListeners is undone in onDestroy.
 */
package com.zenlemex.chatapp.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.lormedex.calridex.R
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.models.AcceptCallResult
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gyf.immersionbar.ImmersionBar

import sensetime.senseme.com.effects.SenseCameraView
import sensetime.senseme.com.effects.utils.SenseModelManager

import tv.zenlemex.core.message.JsonMessageListener
import tv.zenlemex.core.message.Message2
import tv.zenlemex.core.message.MessageCenter

class SenseBeautySettingsActivity : BaseMFragmentActivity() {

    /**
     * Entry point for other screens, which can start this activity from any Context.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, SenseBeautySettingsActivity::class.java))
        }

    }

    override fun setEventsListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.look_system_btn).setOnClickListener {
            // Ignores rapid repeat taps so the panel is not opened twice.
            if (tv.zenlemex.core.util.UIUtils.isFastDoubleClick())
                return@setOnClickListener
            // While a call is showing in a room, the panel is refused with a toast. This matches
            // the paused, masked camera set by updateCameraState.
            if (ChatCallManger.getInstance().isShowingInRoom) {
                tv.zenlemex.core.util.UIUtils.showToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling))
            } else {
                findViewById<SenseCameraView>(R.id.sense_view).showBeautyPanel(supportFragmentManager)
            }
        }
        MessageCenter.getInstance().register(this)
        // Each "requestCall" message that decodes as AcceptCallResult pauses the camera and shows
        // the mask. The payload itself is never read.
        MessageCenter.getInstance().subscribeFor(object : JsonMessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            override fun onTypedMessage(info: Message2, acceptCallResult: AcceptCallResult) {
                updateCameraState(true)
            }
        }, "requestCall", this)
    }

    override fun initImmersion() {
        ImmersionBar.with(this)
                .titleBar(R.id.topView, false)
                .navigationBarColor(R.color.white)
                .transparentStatusBar()
                .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from MessageCenter, then frees the camera view's resources.
        MessageCenter.getInstance().unregister(this)
        findViewById<SenseCameraView>(R.id.sense_view).release()
    }

    override fun onPause() {
        super.onPause()
        findViewById<SenseCameraView>(R.id.sense_view).pauseCamera()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the preview only when no call is showing in a room. Otherwise the camera stays
        // paused behind the mask.
        updateCameraState(ChatCallManger.getInstance().isShowingInRoom)
    }

    override fun initData(bundle: Bundle?) {
        // Opens the beauty panel as soon as the screen loads, without the in-call check that the
        // button applies.
        findViewById<SenseCameraView>(R.id.sense_view).showBeautyPanel(supportFragmentManager)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sense_beauty_settings
    }

    override fun initWidgets() {
        // Only shows a warning when the effect models are not ready. The screen still opens and
        // the panel is still shown.
        if (!SenseModelManager.isReady) {
            tv.zenlemex.core.util.UIUtils.showToast(R.string.sense_model_not_ready)
        }
    }

    /**
     * When isShow is true, the preview is paused and the mask is shown. When it is false, the
     * preview is resumed and the mask is hidden. The ?. calls skip each action if its view is not
     * found.
     */
    private fun updateCameraState(isShow: Boolean) {
        if (isShow) {
            findViewById<SenseCameraView>(R.id.sense_view)?.pauseCamera()
        } else {
            findViewById<SenseCameraView>(R.id.sense_view)?.resumeCamera()
        }
        findViewById<ImageView>(R.id.sense_mask)?.visibility = if (isShow)  View.VISIBLE else View.GONE
    }
}
