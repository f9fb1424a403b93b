package com.gj.basemodule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 所有页面的基类
 * <p>
 * onCreate 中依次调用：{@link #getLayoutRes()} 设置布局，{@link #setupStatusBar()}，
 * {@link #initMembers()}，{@link #initWidgets()}，{@link #initViews()}（标题栏，默认调用 {@link #initTitleData()}），
 * {@link #setEventsListeners()}，最后 {@link #initData(Bundle)}
 */
public abstract class BaseMFragmentActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 100;
    /**
     * 打开页面时不附加特殊标记
     */
    protected static final int DEFAULT_FLAG = 0;

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;
    /**
     * {@link #getLayoutRes()} 填充出的布局
     */
    protected View rootView;
    protected LayoutInflater mInflater;
    /**
     * 主线程 Handler，消息交给 {@link #handleUiMessage(Message)}
     */
    protected Handler handler;

    private boolean inAppNoticeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        handler = new UiHandler(this);
        setContentView(getLayoutRes());
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setupStatusBar();
        initMembers();
        initWidgets();
        initViews();
        setEventsListeners();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 页面布局
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 初始化成员变量（布局已设置）
     */
    protected void initMembers() {
    }

    /**
     * 初始化控件
     */
    protected void initWidgets() {
    }

    /**
     * 初始化标题栏
     */
    protected void initViews() {
        initTitleData();
    }

    /**
     * 设置标题栏的内容
     */
    protected void initTitleData() {
    }

    /**
     * 设置监听
     */
    protected void setEventsListeners() {
    }

    /**
     * 加载数据，在控件和监听之后调用
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 沉浸式状态栏，子类可重写
     */
    protected void initImmersion() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 是否由基类设置状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected void setupStatusBar() {
        if (isStatusBarEnabled()) {
            initImmersion();
        }
    }

    /**
     * 设置状态栏透明
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 在 super.onCreate 之前调用
     */
    protected void onBeforeCreate() {
    }

    /**
     * 页面是否需要登录
     */
    protected boolean needLogin() {
        return true;
    }

    /**
     * 本页面是否显示应用内通知
     */
    public boolean isInAppNoticeEnabled() {
        return inAppNoticeEnabled;
    }

    public void setInAppNoticeEnabled(boolean enabled) {
        this.inAppNoticeEnabled = enabled;
    }

    /**
     * 处理 {@link #handler} 收到的消息
     */
    protected void handleUiMessage(Message msg) {
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 跳转到页面
     *
     * @param poTo        目标页面
     * @param pbFinish    跳转后是否关闭当前页面
     * @param psExtraName 参数名
     * @param poExtra     参数值，为空时不传
     */
    protected void gotoActivity(Class<? extends Activity> poTo, boolean pbFinish, String psExtraName, Serializable poExtra) {
        Intent intent = new Intent(this, poTo);
        if (poExtra != null) {
            intent.putExtra(psExtraName, poExtra);
        }
        startActivity(intent);
        if (pbFinish) {
            finish();
        }
    }

    /**
     * 跳转到页面并等待结果
     */
    protected void gotoActivityForResult(Class<? extends Activity> poTo, int piRequestCode, String psExtraName, Serializable poExtra) {
        Intent intent = new Intent(this, poTo);
        if (poExtra != null) {
            intent.putExtra(psExtraName, poExtra);
        }
        startActivityForResult(intent, piRequestCode);
    }

    private static class UiHandler extends Handler {
        private final WeakReference<BaseMFragmentActivity> activityRef;

        UiHandler(BaseMFragmentActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseMFragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleUiMessage(msg);
            }
        }
    }
}
