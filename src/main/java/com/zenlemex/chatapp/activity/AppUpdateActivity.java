package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.event.InstallApkEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileDownloader;

/**
 * 新版本提示页：版本号、更新说明与安装包大小；「立即更新」下载安装包后发出 {@link InstallApkEvent}（首页负责安装），
 * 强制更新（responseFP == 1）时不能关闭，下载完直接安装
 */
public class AppUpdateActivity extends BaseMFragmentActivity {
    private static final String APK_DIR = "apk";

    private int updateFlag;
    private String downloadUrl;
    private Disposable download;

    public static void launch(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, AppUpdateActivity.class).putExtras(bundle));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_update;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        updateFlag = extras.getInt("responseFP");
        downloadUrl = extras.getString("responseUrl");
        ((TextView) findViewById(R.id.tvUpdateVersion)).setText(getString(R.string.app_update_version,
                extras.getString("responseLastVersion"), extras.getString("fileSize")));
        ((TextView) findViewById(R.id.tvUpdateLog)).setText(extras.getString("fixLog"));
        View close = findViewById(R.id.tvUpdateLater);
        close.setVisibility(isForced() ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> finish());
        findViewById(R.id.tvUpdateNow).setOnClickListener(v -> startDownload((TextView) v));
    }

    private boolean isForced() {
        return updateFlag == 1;
    }

    private void startDownload(TextView button) {
        if (download != null) {
            return;
        }
        button.setText(R.string.app_update_downloading);
        download = FileDownloader.downloadFile(this, APK_DIR, downloadUrl, null, false)
                .subscribe(result -> {
                    download = null;
                    if (isForced()) {
                        button.setText(R.string.app_update_install);
                        com.yanzhenjie.permission.AndPermission.with(this).install().file(result.file).start();
                    } else {
                        EventBus.getDefault().post(new InstallApkEvent(result.file.getAbsolutePath()));
                        finish();
                    }
                }, e -> {
                    download = null;
                    button.setText(R.string.app_update_now);
                    AppUtils.showToastRes(R.string.app_update_failed);
                });
    }

    @Override
    public void onBackPressed() {
        if (!isForced()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (download != null) {
            download.dispose();
        }
        super.onDestroy();
    }
}
