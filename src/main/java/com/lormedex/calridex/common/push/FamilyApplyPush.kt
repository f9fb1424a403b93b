/*
 * Routes a family push by type. Inside the app, when push is enabled and a current activity
 * exists, type 8 opens the family apply list and any other type opens the detail for message.fid.
 * Any exception falls back to the main activity. When push is not enabled, it logs out and goes to
 * login. Outside the app, it starts ChatMainActivity with the type (and the fid for type 10), or
 * the welcome screen. proceed() posts a notification with the logo bitmap.
 */
package com.lormedex.calridex.common.push

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.basemodule.resources.BaseApp as CalridexApp
import com.lormedex.calridex.mode.PushMessage
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.prefs.UserPrefs
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.zenlemex.chatapp.activity.ChatWelcomeActivity
import com.zenlemex.chatapp.activity.FamilyApplyActivity
import com.zenlemex.chatapp.activity.FamilyDetailActivity
import image.loader.log.DebugLog

class FamilyApplyPush(
    private val context: Context,
    private val message: PushMessage,
    val type: Int
) : BasePush(context, message) {

    private val TAG = "FamilyApplyPush"

    override fun onPushReceived(context: Context, message: PushMessage, isInApp: Boolean) {
        DebugLog.i(TAG, "Family apply is in app $isInApp type $type")
        if (isInApp) {
            // The current-activity reference is read again inside the try. If it was cleared in
            // between, or if the activity is not a FragmentActivity, the cast throws and the catch
            // handles it.
            if (NotificationHelper.isPushEnabled() && CalridexApp.getCurrentActivityRef().get() != null) {
                DebugLog.i(TAG, "isLogin")
                try {
                    val activity = CalridexApp.getCurrentActivityRef().get() as FragmentActivity
                    if(type == 8) {
                        activity.startActivity(Intent(activity, FamilyApplyActivity::class.java))
                    } else {
                        FamilyDetailActivity.start(activity, message.fid)
                    }
                } catch (e: Exception) {
                    DebugLog.i(TAG, e.message)
                    NotificationHelper.startChatMainActivity(context);
                }
            } else {
                DebugLog.i(TAG, "is no login")
                UserPrefs.getInstance().isLogged = false
                ARouter.getInstance().build("/login/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        } else {
            DebugLog.i(TAG, "app 已退出");
            OperationHelper.build().onEvent("OpenPushUser")
            if (NotificationHelper.isPushEnabled()) {
                DebugLog.i(TAG, "isLogin");
                val intent = Intent(context, ChatMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The type is always attached; the fid is added only for type 10, so type 8 and
                // other values carry no fid.
                intent.putExtra("extra_jump_family_type", type);
                if(type == 10) {
                    intent.putExtra("extra_jump_data", message.fid);
                }
                context.startActivity(intent);
            } else {
                val intent = Intent(context, ChatWelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    override fun proceed() {
        val intent = getNotifyIntent()
        val title = message.title
        val content = message.content
        // The logo comes from the album library's resources and is decoded again on every call
        // before being passed with the message to showNotification.
        val icon = BitmapFactory.decodeResource(context.resources, com.yanzhenjie.album.R.drawable.icon_logo)
        NotificationHelper.showNotification(context, intent, title, content, icon, message)
    }
}
