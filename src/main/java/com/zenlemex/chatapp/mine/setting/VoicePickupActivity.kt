package com.zenlemex.chatapp.mine.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.lormedex.calridex.event.PickupStatusEvent
import com.yanzhenjie.permission.AndPermission
import com.zenlemex.chatapp.record.viewmodel.AutoPickupRecordVoiceViewModel
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * 自动打招呼的语音：录一段语音（需要录音权限），可试听、重录，保存后上传到 /mf/greet/add
 */
class VoicePickupActivity : BaseMFragmentActivity() {
    companion object {
        const val TYPE_VOICE = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, VoicePickupActivity::class.java))
        }
    }

    private lateinit var viewModel: AutoPickupRecordVoiceViewModel
    private var recording = false
    private var recorded = false
    private var recordStart = 0L
    private var recordLength = 0

    override fun getLayoutRes(): Int = R.layout.activity_voice_pickup

    override fun initMembers() {
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(AutoPickupRecordVoiceViewModel::class.java)
        viewModel.type = TYPE_VOICE
    }

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = AppUtils.getFormattedString(R.string.pickup_voice_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            if (recording) stopRecord() else startRecordWithPermission()
        }
        findViewById<TextView>(R.id.tvPlay).setOnClickListener {
            if (recorded) viewModel.playAudio()
        }
        findViewById<TextView>(R.id.tvReRecord).setOnClickListener {
            viewModel.stopAudio()
            viewModel.resetRecording()
            recorded = false
            findViewById<TextView>(R.id.tvRecordTime).text = ""
        }
        findViewById<TextView>(R.id.tvPickupSave).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            if (!recorded) {
                AppUtils.showToastRes(R.string.pickup_voice_empty)
                return@setOnClickListener
            }
            viewModel.uploadRecord(TYPE_VOICE, recordLength, "")
        }
        viewModel.uploadFinish.observe(this, Observer {
            AppUtils.showToastRes(R.string.pickup_saved)
            EventBus.getDefault().post(PickupStatusEvent(voiceIsSet = true))
            finish()
        })
        viewModel.watchPlayFinish()
    }

    private fun startRecordWithPermission() {
        AndPermission.with(this).runtime()
            .permission(Manifest.permission.RECORD_AUDIO)
            .onGranted { startRecord() }
            .onDenied { AppUtils.showToastRes(R.string.pickup_voice_permission) }
            .start()
    }

    private fun startRecord() {
        viewModel.stopAudio()
        viewModel.startRecording()
        recording = true
        recordStart = SystemClock.elapsedRealtime()
        findViewById<TextView>(R.id.tvRecord).setText(R.string.pickup_voice_stop)
    }

    private fun stopRecord() {
        viewModel.stopRecording()
        recording = false
        recorded = true
        recordLength = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        findViewById<TextView>(R.id.tvRecord).setText(R.string.pickup_voice_start)
        findViewById<TextView>(R.id.tvRecordTime).text = "${recordLength}\""
    }
}
