package com.gj.basemodule.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * MVP 页面的 Fragment 基类
 * <p>
 * onCreateView 中填充 {@link #getLayoutId()}，依次调用 {@link #readArguments(Bundle)}（有参数时），{@link #initMembers()}，{@link #initViews()}，
 * {@link #initLoadingLayout()}，{@link #initListeners()}，{@link #initData(Bundle)}；
 * 第一次可见（onResume）时调用 {@link #onLazyLoad()}。
 * 视图重建时复用已填充的 {@link #rootView}，不再重复调用上述方法。
 */
public abstract class BaseMvpFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected View rootView;
    protected Handler handler = new Handler(Looper.getMainLooper());

    private boolean lazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            Bundle arguments = getArguments();
            if (arguments != null) {
                readArguments(arguments);
            }
            initMembers();
            initViews();
            initLoadingLayout();
            initListeners();
            initData(savedInstanceState);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 布局文件名，用于提示信息
     */
    protected String getLayoutName() {
        return getResources().getResourceEntryName(getLayoutId());
    }

    /**
     * 读取 {@link #getArguments()}，只在有参数时调用
     */
    protected void readArguments(Bundle arguments) {
    }

    /**
     * 初始化成员变量（布局已填充）
     */
    protected void initMembers() {
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 初始化加载状态布局，在 {@link #initViews()} 之后调用
     */
    protected void initLoadingLayout() {
    }

    /**
     * 设置监听
     */
    protected void initListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 第一次可见时加载数据
     */
    protected void onLazyLoad() {
    }
}
