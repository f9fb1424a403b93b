package com.zenlemex.chatapp.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.event.PickupStatusEvent
import com.lormedex.calridex.user.model.AutoPickupVoiceAndTextResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.family.UserRepository
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.repository.AudioRepository
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * 自动打招呼的文字内容：显示最近一条已设置的文字，保存后提交 /mf/greet/add
 */
class TxtPickupActivity : BaseMFragmentActivity() {
    companion object {
        const val TYPE_TEXT = 2

        fun start(context: Context) {
            context.startActivity(Intent(context, TxtPickupActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_txt_pickup

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = AppUtils.getFormattedString(R.string.pickup_text_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPickupSave).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            saveText(findViewById<EditText>(R.id.etPickupText).text.toString().trim())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        UserRepository.getInstance().getAutoPickupVoiceAndText(TYPE_TEXT)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<AutoPickupVoiceAndTextResponse>() {
                override fun onNext(response: AutoPickupVoiceAndTextResponse) {
                    val latest = response.list?.firstOrNull() ?: return
                    findViewById<EditText>(R.id.etPickupText).setText(latest.content)
                }
            })
    }

    private fun saveText(text: String) {
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToastRes(R.string.pickup_text_empty)
            return
        }
        AudioRepository.getInstance().addVoiceAndText(TYPE_TEXT, null, 0, text)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<AudioUrlsBean>() {
                override fun onNext(t: AudioUrlsBean) {
                    AppUtils.showToastRes(R.string.pickup_saved)
                    EventBus.getDefault().post(PickupStatusEvent(textIsSet = true))
                    finish()
                }
            })
    }
}
