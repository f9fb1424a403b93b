package com.zenlemex.chatapp.mine.setting;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ApiResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 举报页：extras report_type / report_id / report_uname；选一个举报原因、填写描述后提交（appUserReport）
 */
@Route(path = "/chat/ReportActivity")
public class ReportActivity extends BaseMFragmentActivity {

    private String reportType;
    private String reportId;
    private RadioGroup reasonGroup;
    private EditText descInput;

    @Override
    protected int getLayoutRes() {
        return com.lormedex.calridex.R.layout.activity_report;
    }

    @Override
    protected void initMembers() {
        reportType = getIntent().getStringExtra("report_type");
        reportId = getIntent().getStringExtra("report_id");
    }

    @Override
    protected void initWidgets() {
        reasonGroup = findViewById(com.lormedex.calridex.R.id.rgReportReason);
        descInput = findViewById(com.lormedex.calridex.R.id.etReportDesc);
        String uname = getIntent().getStringExtra("report_uname");
        TextView target = findViewById(com.lormedex.calridex.R.id.tvReportTarget);
        target.setText(TextUtils.isEmpty(uname) ? reportId : uname);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(com.lormedex.calridex.R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(com.lormedex.calridex.R.id.tvReportSubmit).setOnClickListener(v -> submit());
    }

    /** 举报原因编号：所选原因在列表中的位置，从 1 开始 */
    private int selectedReason() {
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            return 0;
        }
        return reasonGroup.indexOfChild(findViewById(checkedId)) + 1;
    }

    private void submit() {
        int reason = selectedReason();
        if (reason == 0) {
            AppUtils.showToast(com.lormedex.calridex.R.string.friends_report_choose_reason);
            return;
        }
        FriendsRepository.getInstance()
                .reportUser(reportType, reportId, reason, descInput.getText().toString(), null, null, null, null, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showToast(com.lormedex.calridex.R.string.friends_report_success);
                        finish();
                    }
                });
    }
}
