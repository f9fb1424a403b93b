/*
 * Account security screen that shows whether a mobile number is recorded for the account and leads
 * to account binding and account deletion. The status label is recomputed from UserInfoConfig on
 * every resume, so changes made in AccountSaleActivity appear once the user comes back. The
 * binding row is shown only when showRelatedMobile is set, and deletion is refused with a toast
 * while ChatCallManger reports a room being shown.
 */
package com.zenlemex.chatapp.mine.setting

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.activity.DeleteAccountAcitivity
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_account_safe.*
import tv.zenlemex.core.util.AppUtils

class AccountSafeActivity : BaseMFragmentActivity() {
    override fun initData(bundle: Bundle?) {
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context) {
            val intent = Intent(context, AccountSafeActivity::class.java)
            // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
            // to start the activity; activity contexts launch without it.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * 更新状态
     */
    fun updateAccountStatus() {
        // True gives the sale label in grey aaaaaa; false gives the unsale label in the main text
        // colour.
        if (UserInfoConfig.getInstance().recordMobile) {
            tv_account_status.setText(R.string.setting_account_status_sale)
            tv_account_status.setTextColor(resources.getColor(R.color.a_text_color_aaaaaa))
        } else {
            tv_account_status.setText(R.string.setting_account_status_unsale)
            tv_account_status.setTextColor(resources.getColor(R.color.color_text_main))
        }
    }


    override fun onResume() {
        super.onResume()
        updateAccountStatus()
    }

    override fun initWidgets() {
        tvTitle.setText(R.string.setting_account_sale)
        mNav_btn.setOnClickListener {
            finish()
        }
        if (UserInfoConfig.getInstance().showRelatedMobile) {
            rySafe.visibility = View.VISIBLE
        } else {
            rySafe.visibility = View.GONE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_account_safe
    }

    override fun setEventsListeners() {
        rl_cancel_account.setOnClickListener {
            if (ChatCallManger.getInstance().isShowingInRoom) {
                AppUtils.showToastRes(R.string.calling_please_again_later)
            } else {
                DeleteAccountAcitivity.launch(this)
            }
        }
        rySafe.setOnClickListener {
            gotoActivityForResult(AccountSaleActivity::class.java, REQUEST_CODE, null, null)
        }
    }
}
