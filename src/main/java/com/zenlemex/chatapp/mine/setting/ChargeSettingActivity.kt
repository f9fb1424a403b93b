package com.zenlemex.chatapp.mine.setting

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import app.security.trust.response.ApiResponse
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.mine.SettingsRepository
import io.reactivex.Observable
import tv.zenlemex.core.util.AppUtils

/**
 * 收费设置：视频/语音接听开关，视频、语音通话和私信的价格（/user/editUserInfo，key/value）
 */
class ChargeSettingActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_charge_setting

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.charge_settings)
        val config = UserInfoConfig.getInstance()
        findViewById<SwitchCompat>(R.id.switchVideoAllow).isChecked = config.videoAuth == 1
        findViewById<SwitchCompat>(R.id.switchVoiceAllow).isChecked = config.voiceAuth == 1
        findViewById<EditText>(R.id.etVideoPrice).setText(config.voicePrice.toString())
        findViewById<EditText>(R.id.etVoicePrice).setText(config.audioPrice.toString())
        findViewById<EditText>(R.id.etTextPrice).setText(config.textPrice.toString())
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.switchVideoAllow).setOnCheckedChangeListener { _, checked ->
            submit(SettingsRepository.getInstance().setVideoAllow(checked)) {
                UserInfoConfig.getInstance().updateChargeSetting(if (checked) 1 else -1, null, null, null, null)
            }
        }
        findViewById<SwitchCompat>(R.id.switchVoiceAllow).setOnCheckedChangeListener { _, checked ->
            submit(SettingsRepository.getInstance().setAudioAllow(checked)) {
                UserInfoConfig.getInstance().updateChargeSetting(null, if (checked) 1 else -1, null, null, null)
            }
        }
        findViewById<TextView>(R.id.tvSavePrice).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            savePrices()
        }
    }

    private fun readPrice(id: Int): Int? {
        val text = findViewById<EditText>(id).text.toString().trim()
        return if (TextUtils.isEmpty(text)) null else text.toIntOrNull()
    }

    private fun savePrices() {
        val config = UserInfoConfig.getInstance()
        val video = readPrice(R.id.etVideoPrice)
        val voice = readPrice(R.id.etVoicePrice)
        val text = readPrice(R.id.etTextPrice)
        if (video == null || voice == null || text == null) {
            AppUtils.showToastRes(R.string.charge_price_invalid)
            return
        }
        if (video != config.voicePrice) {
            submit(SettingsRepository.getInstance().setVideoPrice(video)) { config.updateChargeSetting(null, null, null, null, video) }
        }
        if (voice != config.audioPrice) {
            submit(SettingsRepository.getInstance().setAudioPrice(voice)) { config.updateChargeSetting(null, null, voice, null, null) }
        }
        if (text != config.textPrice) {
            submit(SettingsRepository.getInstance().setMessagePrice(text)) { config.updateChargeSetting(null, null, null, text, null) }
        }
    }

    private fun submit(request: Observable<ApiResponse>, onSuccess: () -> Unit) {
        request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    onSuccess()
                    AppUtils.showToastRes(R.string.pickup_saved)
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
