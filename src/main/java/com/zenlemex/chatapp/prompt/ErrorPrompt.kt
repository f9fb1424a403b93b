/*
 * Maps a server result code to a prompt. 50203 and 60003 open their own dialogs directly. Four
 * codes share one confirm dialog whose message, button text and click target are each chosen from
 * the code. That dialog takes three passes over the code (message, button text, click route), so
 * adding a code means adding a branch to each of the three `when` blocks. Any unmatched code,
 * including null, shows nothing.
 */
package com.zenlemex.chatapp.prompt

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import auth.realperson.RealPersonAuthHelper
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.chatapp.bfsapp.R
import com.lormedex.calridex.R as CalridexR
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.AppVersionUtils
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity
import com.zenlemex.chatapp.mine.setting.ChargeSettingActivity
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import tv.zenlemex.core.util.AppUtils

class ErrorPrompt {

    companion object ErrorPromptCompanion{

        /**
         * The code is nullable. Null matches no branch in either `when` and reaches `else ->
         * return`, so no dialog appears.
         */
        fun showPrompt(code: Int?, mActivity: Context) {

            when (code) {
                50203 -> {
                    // Precondition: the context must be a BaseMFragmentActivity, or the cast
                    // throws ClassCastException. The return keeps the shared confirm dialog below
                    // from opening as well.
                    ChatPayDialog().show((mActivity as BaseMFragmentActivity), 2)
                    return
                }
                60003 -> {
                    val appConfig = AppConfig.getInstance()
                    // Check mode picks the real-verify prompt over the rp window dialog. In both
                    // cases 60003 then reaches the message `when`, has no branch there, and
                    // returns.
                    if (appConfig.isCheckMode()) {
                        CommonDialogs.showRealVerifyPrompt(mActivity)
                    } else {
                        CommonDialogs.showRpWindowDialog(mActivity)
                    }
                }
            }
            // Codes without a prompt dialog end here
            val message: String = when (code) {
                50215 -> {
                    AppVersionUtils.getString(R.string.video_pass_before_operate)
                }
                50202 -> {
                    AppVersionUtils.getString(R.string.audit_avatar_before_operate1)
                }
                50214 -> {
                    AppVersionUtils.getString(CalridexR.string.real_auth_before_operate)
                }
                50213 -> {
                    AppVersionUtils.getString(R.string.open_video_call_before_operate)
                }
                else -> return

            }
            // The previous `when` has already returned for every other code, so only these four
            // codes reach this point. 50215 and 50202 share the same upload button text.
            val rightText: String = when (code) {
                50215 -> {
                    AppVersionUtils.getString(CalridexR.string.upload_now)
                }
                50202 -> {
                    AppVersionUtils.getString(CalridexR.string.upload_now)
                }
                50214 -> {
                    AppVersionUtils.getString(R.string.go_person_auth)
                }
                50213 -> {
                    AppVersionUtils.getString(R.string.go_open)
                }
                else -> ""
            }

            // The back key may dismiss the dialog, but a tap outside may not. No negative click
            // listener is set.
            val builder = CommonDialog.Builder(mActivity)
                .setMessage(message)
                .setNegativeTextRes(CalridexR.string.give_up)
                .setPositiveText(rightText)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnPositiveClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        when (code) {
                            50215 -> {
                                VideoDateSettingActivity.start(mActivity)
                            }
                            50202 -> {
                                EditUserInfoActivity.start(mActivity)
                            }
                            50214 -> {
                                // A tap that isFastDoubleClick reports as repeated is dropped, so
                                // verification is not started twice.
                                if (!AppUtils.isFastDoubleClick()) {
                                    RealPersonAuthHelper.startRealVerify()
                                }
                            }
                            50213 -> {
                                val intent = Intent(mActivity, ChargeSettingActivity::class.java)
                                ContextCompat.startActivity(mActivity, intent, null)
                            }
                        }
                    }
                }).build()
            builder.show()
        }



    }


}
