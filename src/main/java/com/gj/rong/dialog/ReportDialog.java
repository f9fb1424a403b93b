package com.gj.rong.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.rong.chat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 举报原因选择：选中一项后把原因文字交给调用方
 */
public class ReportDialog {
    private final Activity activity;
    private final Function1<String, Unit> onReasonSelected;

    public ReportDialog(Activity activity, Function1<String, Unit> onReasonSelected) {
        this.activity = activity;
        this.onReasonSelected = onReasonSelected;
    }

    public void showDialog() {
        String[] reasons = activity.getResources().getStringArray(R.array.chat_report_reasons);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.chat_report_title)
                .setItems(reasons, (dialog, which) -> onReasonSelected.invoke(reasons[which]))
                .setNegativeButton(R.string.call_dialog_cancel, null)
                .show();
    }
}
