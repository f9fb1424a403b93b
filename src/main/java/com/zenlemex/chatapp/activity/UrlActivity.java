package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.common.jsbridge.UrlFragment;

/**
 * 全屏 H5 页面（也经 ARouter /chat/UrlActivity 由 UrlLauncher 打开）：页面本身是 UrlFragment；isLive、支付类型交给页面，
 * requestCode 给需要结果的调用方，flag 是 Intent 的 flags
 */
@Route(path = "/chat/UrlActivity")
public class UrlActivity extends BaseMFragmentActivity {
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_IS_LIVE = "extra_is_live";
    private static final String EXTRA_FULL_SCREEN = "extra_full_screen";
    private static final String EXTRA_PAY_TYPE = "extra_pay_type";

    public static Intent createIntent(Context context, String url, boolean isLive, boolean fullScreen) {
        Intent intent = new Intent(context, UrlActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_LIVE, isLive);
        intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url, false, false));
    }

    public static void start(Context context, String url, boolean isLive, int requestCode) {
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(createIntent(context, url, isLive, false), requestCode);
        } else {
            context.startActivity(createIntent(context, url, isLive, false));
        }
    }

    public static void startForResult(Activity activity, String url, boolean isLive, int requestCode) {
        activity.startActivityForResult(createIntent(activity, url, isLive, false), requestCode);
    }

    public static void startWithFlag(Activity activity, String url, boolean isLive, int requestCode, boolean fullScreen) {
        activity.startActivityForResult(createIntent(activity, url, isLive, fullScreen), requestCode);
    }

    public static void openWithFlag(Context context, String url, boolean isLive, int flag) {
        Intent intent = createIntent(context, url, isLive, false);
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    public static void openFullScreen(Context context, String url, boolean isLive, int flag, boolean fullScreen) {
        Intent intent = createIntent(context, url, isLive, fullScreen);
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_url;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (savedInstanceState == null) {
            UrlFragment fragment = UrlFragment.newInstance(getPageUrl(), intent.getIntExtra(EXTRA_PAY_TYPE, 0),
                    intent.getBooleanExtra(EXTRA_IS_LIVE, false));
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.containerUrl);
        }
    }
}
