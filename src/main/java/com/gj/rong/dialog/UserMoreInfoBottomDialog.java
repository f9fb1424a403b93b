package com.gj.rong.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseBottomSheetDialogFragment;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.observer.ResponseObserver;

import org.greenrobot.eventbus.EventBus;

import app.chat.model.BlockStatusEvent;
import app.rong.chat.R;
import app.security.trust.response.ApiResponse;
import im.repository.IMRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 私聊页右上角的更多操作：查看资料、设置备注、拉黑 / 取消拉黑、举报
 */
public class UserMoreInfoBottomDialog extends BaseBottomSheetDialogFragment {
    private static final String EXTRA_USER = "extra_user";

    private IMUserInfo userInfo;
    private Function0<Unit> onDismissCallback;

    public static UserMoreInfoBottomDialog newInstance(IMUserInfo userInfo) {
        UserMoreInfoBottomDialog dialog = new UserMoreInfoBottomDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER, userInfo);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissCallback(Function0<Unit> onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    public void showDialog(FragmentManager manager, String tag, IMUserInfo userInfo) {
        this.userInfo = userInfo;
        show(manager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_more_info;
    }

    @Override
    protected void initViews(View view) {
        if (userInfo == null) {
            userInfo = requireArguments().getParcelable(EXTRA_USER);
        }
        TextView blockText = view.findViewById(R.id.tv_more_block);
        blockText.setText(userInfo.inMyBlackList ? R.string.more_info_unblock : R.string.more_info_block);
        view.findViewById(R.id.tv_more_profile).setOnClickListener(v -> {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", userInfo.uid).navigation();
            dismiss();
        });
        view.findViewById(R.id.tv_more_remark).setOnClickListener(v -> {
            new UserRemarkDialog(requireContext()).showDialog(userInfo.uid, userInfo.nickname);
            dismiss();
        });
        blockText.setOnClickListener(v -> toggleBlock());
        view.findViewById(R.id.tv_more_report).setOnClickListener(v -> {
            ARouter.getInstance().build("/chat/ReportActivity")
                    .withString("report_type", Constants.COMMON_REPORT_TYPE_USER).withString("report_id", userInfo.uid)
                    .withString("report_uname", TextUtils.isEmpty(userInfo.remark) ? userInfo.nickname : userInfo.remark)
                    .navigation();
            dismiss();
        });
        view.findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
    }

    private void toggleBlock() {
        boolean block = !userInfo.inMyBlackList;
        (block ? IMRepository.getInstance().addBlack(userInfo.uid) : IMRepository.getInstance().removeBlack(userInfo.uid))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        userInfo.inMyBlackList = block;
                        EventBus.getDefault().post(new BlockStatusEvent(block));
                        dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDismissCallback != null) {
            onDismissCallback.invoke();
        }
    }
}
