package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppUtils

/**
 * 邀请入会：输入对方的用户 ID 发出邀请（/mf/family/invite），邀请由服务端以私信送达
 */
class FamilyInviteActivity : BaseMFragmentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilyInviteActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_invite
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvInvite).setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            invite()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_invite)
    }

    private fun invite() {
        val uid = findViewById<EditText>(R.id.etInviteUid).text.toString().trim()
        if (uid.isEmpty()) {
            AppUtils.showToast(R.string.family_invite_empty_toast)
            return
        }
        FamilyRepository.getInstance().inviteMember(uid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyInviteResponse>() {
                override fun onNext(response: FamilyInviteResponse) {
                    AppUtils.showToast(R.string.family_invite_sent)
                    findViewById<EditText>(R.id.etInviteUid).setText("")
                }
            })
    }
}
