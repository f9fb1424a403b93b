package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.chat.model.UserBasicInfo
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.zenlemex.chatapp.pager.FamilyInviteTabAdapter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tv.zenlemex.core.util.AppUtils

/**
 * 邀请入会：FamilyInviteTabAdapter 的聊天 / 关注 / 粉丝三页，点中的用户（UserBasicInfo）经 /mf/family/invite 邀请，邀请由服务端以私信送达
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
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_invite)
        IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.vTab), findViewById<ViewPager>(R.id.viewPager))
            .setAdapter(FamilyInviteTabAdapter(this, supportFragmentManager))
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onUserSelected(user: UserBasicInfo) {
        if (AppUtils.isFastDoubleClick()) return
        FamilyRepository.getInstance().inviteMember(user.uid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyInviteResponse>() {
                override fun onNext(response: FamilyInviteResponse) {
                    AppUtils.showToastRes(R.string.family_invite_sent)
                }
            })
    }
}
