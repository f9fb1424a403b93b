/*
 * Shows the auto-pickup settings: a switch that turns auto-pickup on or off, and three rows that
 * open the voice, text and image pickup editors, each with a hint shown while that content is not
 * set. initWidgets first sets the switch from the cached UserInfoConfig, and then initData asks
 * the server and overwrites the switch and the hints with its answer. A tap on the switch row
 * sends the opposite state to the server, and the UI and the cache change only in that request's
 * onNext. While the activity is alive, it listens on EventBus for PickupStatusEvent so the hints
 * can change when an editor saves. Both requests are disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle

import com.app.bfsapp.R
import com.lormedex.calridex.event.PickupStatusEvent
import com.lormedex.calridex.user.model.AutoPickupSettingResponse
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.OnSwitchAutoPickUpSuccessEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.friends.FriendsRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.util.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AutoPickupActivity : BaseMFragmentActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AutoPickupActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_auto_pickup_setting

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvQA).setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.MAKE_MONEY_INSTRUCTIONS))
        }
        findViewById<RelativeLayout>(R.id.rl_auto_pickup).setOnClickListener {
            // The switch is only read here, not flipped. It changes in onNext after the server
            // accepts, so a request that never reaches onNext leaves the switch showing the old
            // state.
            val isChecked = findViewById<SwitchCompat>(R.id.switch_hide_auto_pickup).isChecked
            requestAutoPickupSwitch(!isChecked)
        }
        findViewById<RelativeLayout>(R.id.ll_voice_pickup).setOnClickListener {
            // The same 500 guard is used for all three editor rows, so a quick repeat tap does not
            // open the editor screen twice.
            if (AppUtils.isFastClick(500)) return@setOnClickListener
            VoicePickupActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.ll_txt_pickup).setOnClickListener {
            if (AppUtils.isFastClick(500)) return@setOnClickListener
            TxtPickupActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.ll_img_pickup).setOnClickListener {
            if (AppUtils.isFastClick(500)) return@setOnClickListener
            ImgPickupActivity.start(this)
        }
    }

    private fun requestAutoPickupSwitch(checked: Boolean) {
        FriendsRepository.getInstance().switchAutoPickup(checked)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    AppUtils.showToastRes(if (checked) R.string.auto_pickup_is_open else R.string.auto_pickup_is_close)
                    // The local cache is updated before the event is posted, so listeners that
                    // read UserInfoConfig when they get OnSwitchAutoPickUpSuccessEvent see the new
                    // value.
                    UserInfoConfig.getInstance().updateAutoPickupSwitch(checked)
                    EventBus.getDefault().post(OnSwitchAutoPickUpSuccessEvent())
                    findViewById<SwitchCompat>(R.id.switch_hide_auto_pickup).isChecked = checked
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is guarded because calling unregister on an object that is not registered
        // would fail.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = AppUtils.getFormattedString(R.string.pickup_setting)
        // Only autoGreet == 1 shows the switch as on. Any other cached value shows it as off until
        // loadPickupSettings returns.
        findViewById<SwitchCompat>(R.id.switch_hide_auto_pickup).isChecked =
            UserInfoConfig.getInstance().autoGreet == 1
        // Registering in initWidgets, before initData starts the request, means events posted by
        // the editor screens reach onMainEvent for as long as the activity exists.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadPickupSettings()
    }

    private fun loadPickupSettings() {
        UserRepository.getInstance().autoPickupSetting
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<AutoPickupSettingResponse>() {
                override fun onNext(response: AutoPickupSettingResponse) {
                    // authStatus -1 turns the switch off and 1 turns it on. Any other value, such
                    // as 0, leaves the cached state that initWidgets set. In the same way, a value
                    // other than 0 or 1 in the three IsSet fields below leaves that hint
                    // unchanged.
                    when (response.authStatus) {
                        -1 -> findViewById<SwitchCompat>(R.id.switch_hide_auto_pickup).isChecked = false
                        1 -> findViewById<SwitchCompat>(R.id.switch_hide_auto_pickup).isChecked = true
                    }
                    // 0: content not set yet, show the status hint; 1: set, hide it
                    when (response.audioIsSet) {
                        0 -> findViewById<TextView>(R.id.tvVoiceSettingStatus).visibility = View.VISIBLE
                        1 -> findViewById<TextView>(R.id.tvVoiceSettingStatus).visibility = View.GONE
                    }
                    when (response.textIsSet) {
                        0 -> findViewById<TextView>(R.id.tvTextSettingStatus).visibility = View.VISIBLE
                        1 -> findViewById<TextView>(R.id.tvTextSettingStatus).visibility = View.GONE
                    }
                    when (response.imageIsSet) {
                        0 -> findViewById<TextView>(R.id.tvImageSettingStatus).visibility = View.VISIBLE
                        1 -> findViewById<TextView>(R.id.tvImageSettingStatus).visibility = View.GONE
                    }
                }
            })
    }

    // A null value leaves the corresponding status hint unchanged
    @Subscribe
    fun onMainEvent(event: PickupStatusEvent) {
        // Here false plays the role of 0 in loadPickupSettings and shows the hint, while true
        // hides it. For example, an event with textIsSet = true and the other two fields null
        // hides only the text hint.
        event.textIsSet?.let {
            when (it) {
                false -> findViewById<TextView>(R.id.tvTextSettingStatus).visibility = View.VISIBLE
                true -> findViewById<TextView>(R.id.tvTextSettingStatus).visibility = View.GONE
            }
        }
        event.voiceIsSet?.let {
            when (it) {
                false -> findViewById<TextView>(R.id.tvVoiceSettingStatus).visibility = View.VISIBLE
                true -> findViewById<TextView>(R.id.tvVoiceSettingStatus).visibility = View.GONE
            }
        }
        event.imageIsSet?.let {
            when (it) {
                false -> findViewById<TextView>(R.id.tvImageSettingStatus).visibility = View.VISIBLE
                true -> findViewById<TextView>(R.id.tvImageSettingStatus).visibility = View.GONE
            }
        }
    }
}
