package cn.lormedex.calridex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lormedex.calridex.event.BlockUserInfoHolder;
import com.lormedex.calridex.response.LoginResponse;
import com.basemodule.resources.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OnSerialDialogDismissEvent;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.danmu.UrlLauncher;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.websocket.service.SocketManager;
import com.zenlemex.login.model.MFConfig;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import auth.realperson.RealPersonAuthHelper;
import tv.zenlemex.core.util.AppUtils;

/**
 * 通用对话框样式工具类
 */

public class CommonDialogs {
    private static CommonDialog currentDialog;

    /**
     * 语音认证弹窗
     */
    public static void showVoiceVerifyDialog(Context context) {
        SpannableString voiceMessageSpan = new SpannableString(AppUtils.getFormattedString(R.string.voice_verify_message));

        SpannableString valueSpan = new SpannableString(AppUtils.getFormattedString(R.string.voice_verify_highlight));
        // 设置语音认证颜色字体
        ForegroundColorSpan voiceVerifySpan = new ForegroundColorSpan(Color.parseColor("#7166F9"));
        voiceMessageSpan.setSpan(voiceVerifySpan
                , voiceMessageSpan.toString().indexOf(valueSpan.toString()),
                voiceMessageSpan.toString().indexOf(valueSpan.toString()) + valueSpan.toString().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (AppConfig.getInstance().isCheckMode()) {
            voiceMessageSpan = SpannableString.valueOf(AppUtils.getFormattedString(R.string.voice_verify_check_message));
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CommonDialog.Builder(context)
                .setMessage(voiceMessageSpan)
                .setNegativeText(AppUtils.getFormattedString(R.string.record_voice))
                .setPositiveText(AppUtils.getFormattedString(R.string.go_real_verify))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RecordVoiceActivity").navigation();
                    }
                })
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RealVerifyActivity")
                                .navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 真人认证弹窗
     */
    public static void showRealVerifyDialog(Context context, String message) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.start_real_verify))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 真人认证提示弹窗
     */
    public static void showRealVerifyPrompt(Context context) {
        String message = AppUtils.getFormattedString(R.string.real_verify_tip);
        // 当弹窗正在显示时，不显示提示内容
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.verify_now))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 真人认证提示弹窗
     */
    public static void showRealVerifyPromptRes(Context context, int msgId, int buttonId) {
        String message = AppUtils.getFormattedString(msgId);
        // 当弹窗正在显示时，不显示提示内容
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(buttonId))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 验证弹窗
     */
    public static void showVerifyDialog(Context context, String message) {
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.verify_now))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 修改信息弹窗
     */
    public static void showEditInfoDialog(Context context, String message) {
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = new CommonDialog.Builder(context).setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.edit_info_cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.edit_info_confirm))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 修改信息弹窗 带统计
     */
    public static void showEditInfoDialogWithCount(Context context, String message, final String countName) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CommonDialog.Builder(context).setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.edit_info_cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.edit_info_confirm))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(AppUtils.getApplicationContext(), countName);
                        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation();
                    }
                })
                .build();

        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * 修改信息弹窗 带监听
     */
    public static void showEditInfoDialogWithListener(Context context, String message, DialogActionListener dialogActionListener) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeText(AppUtils.getFormattedString(R.string.edit_info_cancel))
                .setPositiveText(AppUtils.getFormattedString(R.string.edit_info_confirm))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogActionListener.onCancelClick();
                    }
                })
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogActionListener.onConfirmClick();
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    /**
     * rpWindow弹窗，点击按钮发起真人认证
     */
    public static void showRpWindowDialog(final Context context) {
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_rp_window, null);
        final TextView tv_realVerify = (TextView) dialogContent.findViewById(R.id.tv_real_verify);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.iv_close);
        ImageView background = (ImageView) dialogContent.findViewById(R.id.iv_background);
        Glide.with(context).load(MFConfig.getInstance().rpWindowBg).into(background);
        currentDialog = new CommonDialog.Builder(context)
                .setContentView(dialogContent)
                .setWidth(AppUtils.dpToPx(412))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .build();
        currentDialog.show();
        clearOnDismiss();
        tv_realVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastDoubleClick())
                    RealPersonAuthHelper.INSTANCE.startRealVerify();
                currentDialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
    }

    /**
     * 显示提示弹窗
     */
    public static void showTipDialog(Context context) {
        new CommonDialog.Builder(context)
                .setTitle(AppUtils.getFormattedString(R.string.tip_title))
                .setTitleTextSize(16)
                .setMessage(AppUtils.getFormattedString(R.string.tip_message))
                .setMessageTextSize(14)
                .setMessageSpacing(19)
                .setPositiveText(AppUtils.getFormattedString(R.string.tip_confirm))
                .setSingleButton(true)
                .build()
                .show();
    }

    /**
     * 显示确定弹窗
     */
    public static void showConfirmDialog(Context context, DialogActionListener dialogActionListener) {
        String msg = AppUtils.getFormattedString(R.string.confirm_message);
        String cancel = AppUtils.getFormattedString(R.string.cancel);
        String confirm = AppUtils.getFormattedString(R.string.confirm);
        showDialog(context, null, msg, cancel, confirm, false, false, dialogActionListener);
    }

    /**
     * 显示被封禁弹窗
     */
    public static void showBlockedUserDialog(final Context context, final LoginResponse.BlockUserInfoDTO blockUserInfo) {
        String title = context.getString(R.string.blocked_title);
        String message = blockUserInfo.reason.isEmpty() ? context.getString(R.string.blocked_default_reason): blockUserInfo.reason;
        String cancel = context.getString(R.string.cancel);
        String confirm = context.getString(R.string.blocked_confirm);
        showDialog(context, title, message, cancel, confirm, true, false, new DialogActionListener() {
            @Override
            public void onConfirmClick() {
                if (AppUtils.isFastDoubleClick()) return;

                SocketManager.getInstance().disconnect();

                EventBus.getDefault().post(new BlockUserInfoHolder(blockUserInfo));
            }

            @Override
            public void onCancelClick() {
                SocketManager.getInstance().disconnect();
            }
        });
    }

    /**
     * 显示自定义弹窗
     */
    public static Dialog showCustomDialog(Context context, View view, boolean cancelOnBack, boolean cancelOnTouchOutside, boolean isBottom) {
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setContentView(view);
        dialog.setCancelable(cancelOnBack);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBottom) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /**
     * 答题弹窗，关闭后发送OnSerialDialogDismissEvent
     */
    public static void showAnswerQuestionsDialog(Context context) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_answer_questions, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.iv_close);
        TextView tv_answer = (TextView) dialogContent.findViewById(R.id.tv_answer);
        final CommonDialog dialog = new CommonDialog.Builder(context)
                .setContentView(dialogContent)
                .setWidth(AppUtils.dpToPx(450))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .build();
        dialog.show();
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlLauncher.openUrl(context, WebConstants.getFullWebMDomain(WebConstants.ANSWER_QUESTIONS));
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener((dialogInterface -> {
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }));
    }

    private static void clearOnDismiss() {
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentDialog != null && currentDialog == dialog)
                    currentDialog = null;
            }
        });
    }

    public static void showDialog(Context context, String title, CharSequence msg, String cancel, String confirm, Boolean cancelOnBack, Boolean cancelOnTouchOutside, final DialogActionListener dialogActionListener) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setNegativeText(cancel)
                .setPositiveText(confirm)
                .setCanceledOnTouchOutside(cancelOnTouchOutside)
                .setCancelable(cancelOnBack)
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogActionListener.onCancelClick();
                    }
                })
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogActionListener.onConfirmClick();
                    }
                });

        if (msg != null) {
            builder.setMessage(msg);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        currentDialog = builder.build();
        currentDialog.show();
        clearOnDismiss();
    }

    public static void showSimpleDialog(Context context, String title, String msg, String confirm) {
        showSimpleDialogWithListener(context, title, msg, confirm, null);
    }

    public static void showSimpleDialogWithListener(Context context, String title, String msg, String confirm, DialogActionListener dialogActionListener) {
        showCancelableDialog(context, title, msg, confirm, false, false, dialogActionListener);
    }

    public static void showCancelableDialog(Context context, String title, String msg, String confirm, boolean cancelOnTouchOutside, boolean cancelOnBack, final DialogActionListener dialogActionListener) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CommonDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveText(confirm)
                .setMaxHeight(1000)
                .setMessageSpacing(32)
                .setCanceledOnTouchOutside(cancelOnTouchOutside)
                .setSingleButton(true)
                .setCancelable(cancelOnBack)
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                        if (dialogActionListener != null) {
                            dialogActionListener.onConfirmClick();
                        }
                    }
                })
                .build();
        currentDialog.show();
        clearOnDismiss();
    }

    // 调用方使用的名称：提示 / 审核 / 实名认证弹窗
    public static void showTipDialog(Context context, String msg) { showSimpleDialog(context, null, msg, AppUtils.getFormattedString(R.string.tip_confirm)); }
    public static void showAlertDialog(Context context, String msg) { showTipDialog(context, msg); }
    public static void showMessageDialog(Context context, String msg) { showTipDialog(context, msg); }
    public static void showAuditDialog(Context context) { showTipDialog(context, AppUtils.getFormattedString(R.string.audit_message)); }
    public static void showAuthDialog(Context context) { showRealVerifyPrompt(context); }
    public static void showRealNameAuthDialog(Context context) { showRealVerifyPrompt(context); }
    public static void showCheckModeAuthDialog(Context context) { showRealVerifyPromptRes(context, R.string.check_mode_auth_message, R.string.verify_now); }
}
