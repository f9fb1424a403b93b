package com.gj.rong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.observer.ResponseObserver;
import com.lormedex.calridex.event.UserNameEvent;

import app.rong.chat.R;
import app.security.trust.response.ApiResponse;
import im.repository.IMRepository;
import tv.zenlemex.core.util.AppUtils;

/**
 * 设置备注名：保存到服务器，成功后通过 RxBus 发出 UserNameEvent
 */
public class UserRemarkDialog {
    private static final int MAX_LENGTH = 10;
    private final Context context;

    public UserRemarkDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String uid, String nickname) {
        EditText input = new EditText(context);
        input.setHint(nickname);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        new AlertDialog.Builder(context)
                .setTitle(R.string.remark_dialog_title)
                .setView(input)
                .setNegativeButton(R.string.call_dialog_cancel, null)
                .setPositiveButton(R.string.remark_dialog_save, (dialog, which) -> saveRemark(uid, nickname, input.getText().toString().trim()))
                .show();
    }

    private void saveRemark(String uid, String nickname, String remark) {
        IMRepository.getInstance().updateRemark(uid, remark).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse response) {
                AppUtils.showToastRes(R.string.remark_saved);
                RxBus.getInstance().send(new UserNameEvent(uid, nickname, remark));
            }
        });
    }
}
