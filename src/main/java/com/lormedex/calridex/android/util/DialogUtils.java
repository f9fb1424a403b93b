/*
 * Builds confirm dialogs from a message resource or a plain string, plus error dialogs. Each
 * builder's show() both displays the dialog and returns it. showNetworkDialogIfNeeded first
 * resumes JPush if it is stopped, then, only when no network is available, offers a shortcut to
 * network settings.
 */
package com.lormedex.calridex.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import cn.lormedex.calridex.ui.dialog.DialogBuilder;
import cn.lormedex.calridex.ui.dialog.ErrorDialog;
import cn.jpush.android.api.JPushInterface;

import com.lormedex.calridex.R;
import com.gj.basemodule.utils.DeviceUtils;
import tv.zenlemex.core.util.NetworkUtils;

/**
 * <br> ClassName:   DialogUtils
 * <br> Description: Dialog相关工具类
 */
public class DialogUtils {

    /**
     * 获取带内容，确定和取消，确定与取消事件监听的Dialog
     * @param msg
     * @param positiveRes
     * @param negativeRes
     * @param positiveListener
     * @param negativeListener
     * @return
     */
    public static Dialog createConfirmDialog(Context context,
                                             @StringRes int msg,
                                             @StringRes int positiveRes,
                                             @StringRes int negativeRes,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener){

        // Message and both button labels are string resource ids, and each button gets its own
        // listener.
        return new DialogBuilder(context)
                .setMessage(msg)
                .setPositiveButton(positiveRes,positiveListener)
                .setNegativeButton(negativeRes,negativeListener).show();
    }

    /**
     * 获取带内容，确定和取消，确定与取消事件监听的Dialog
     * @param msg
     * @param positiveRes
     * @param negativeRes
     * @param positiveListener
     * @param negativeListener
     * @return
     */
    public static Dialog createConfirmDialogWithText(Context context,
                                             String msg,
                                             @StringRes int positiveRes,
                                             @StringRes int negativeRes,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener){

        // Same as createConfirmDialog, but the message is literal text instead of a resource id.
        return new DialogBuilder(context)
                .setMessageText(msg)
                .setPositiveButton(positiveRes,positiveListener)
                .setNegativeButton(negativeRes,negativeListener).show();
    }

    /**
     * 提示错误信息dialog
     * @param context
     * @param error
     * @return
     */
    public static Dialog createErrorDialog(Context context,String error){
        // Wraps the given error text in an ErrorDialog and returns it already shown.
        return new ErrorDialog(context, error).show();
    }

    /**
     * 判断是否显示网络提示
     *
     * @param context
     */
    public static void showNetworkDialogIfNeeded(final Context context) {
        // Push is resumed on every call, before and regardless of the network check.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Uses the resource-based confirm dialog: the tip message with "go to settings" and
            // "cancel" buttons.
            createConfirmDialog(context,
                    R.string.network_tip_message,
                    R.string.go_to_settings,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button hands off to DeviceUtils to open the device's
                            // network settings.
                            DeviceUtils.openNetworkSettings(context);
                        }
                    },new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

}
