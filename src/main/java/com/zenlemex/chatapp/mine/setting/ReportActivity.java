package com.zenlemex.chatapp.mine.setting;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.rong.utils.AlbumPicker;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.mine.ranking.ReportItem;
import com.zenlemex.chatapp.mine.setting.model.ImageInfo;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.security.trust.response.ApiResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.util.AppUtils;

/**
 * 举报页：extras report_type / report_id / report_uname；选一个举报原因（ReportItem）、填写描述、可附一张截图
 * （ImageInfo，提交前由 PhotoCompressor 压缩）后提交（appUserReport）
 */
@Route(path = "/chat/ReportActivity")
public class ReportActivity extends BaseMFragmentActivity {

    private String reportType;
    private String reportId;
    private RadioGroup reasonGroup;
    private EditText descInput;
    private ImageView pictureView;
    /** 举报原因，依次对应 rgReportReason 的选项，编号从 1 开始 */
    private final List<ReportItem> reasons = new ArrayList<>();
    /** 没有附截图 */
    private static final File NO_PICTURE = new File("");
    /** 附上的截图，没有时为 null */
    private ImageInfo picture;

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
        pictureView = findViewById(com.lormedex.calridex.R.id.ivReportPicture);
        for (int i = 0; i < reasonGroup.getChildCount(); i++) {
            reasons.add(new ReportItem(((RadioButton) reasonGroup.getChildAt(i)).getText().toString(), i + 1));
        }
        String uname = getIntent().getStringExtra("report_uname");
        TextView target = findViewById(com.lormedex.calridex.R.id.tvReportTarget);
        target.setText(TextUtils.isEmpty(uname) ? reportId : uname);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(com.lormedex.calridex.R.id.rlBack).setOnClickListener(v -> finish());
        reasonGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < reasons.size(); i++) {
                reasons.get(i).selected = group.getChildAt(i).getId() == checkedId;
            }
        });
        pictureView.setOnClickListener(v -> AlbumPicker.pickImages(this, files -> {
            picture = new ImageInfo(files.get(0).getPath());
            ImageLoader2.getInstance().displayUrl(this, pictureView, picture.path);
        }));
        findViewById(com.lormedex.calridex.R.id.tvReportSubmit).setOnClickListener(v -> submit());
    }

    /** 选中的举报原因编号，未选时为 0 */
    private int selectedReason() {
        for (ReportItem reason : reasons) {
            if (reason.selected) {
                return reason.reportId;
            }
        }
        return 0;
    }

    private void submit() {
        int reason = selectedReason();
        if (reason == 0) {
            AppUtils.showToastRes(com.lormedex.calridex.R.string.friends_report_choose_reason);
            return;
        }
        Observable.fromCallable(() -> picture == null ? NO_PICTURE : new PhotoCompressor(this)
                        .compressImage(Uri.fromFile(ImageInfo.getLocalFile(picture.path))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(image -> FriendsRepository.getInstance().reportUser(reportType, reportId, reason,
                        descInput.getText().toString(), image == NO_PICTURE ? null : image, null, null, null, null))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        AppUtils.showToastRes(com.lormedex.calridex.R.string.friends_report_success);
                        finish();
                    }
                });
    }
}
