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
 * Fragment 基类
 * <p>
 * onCreateView 中填充 {@link #getLayoutId()}，依次调用 {@link #readArguments(Bundle)}（有参数时），
 * {@link #initMembers()}，{@link #initViews()}，{@link #initListeners()}，{@link #initData(Bundle)}；
 * 第一次可见（onResume）时调用 {@link #loadData()}。
 * 视图重建时复用已填充的 {@link #rootView}，不再重复调用上述方法。
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 打开 H5 页面时使用的请求码
     */
    public static final int webRequestCode = 0x101;

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected View rootView;
    protected Handler handler = new Handler(Looper.getMainLooper());

    private boolean dataLoaded;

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
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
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
     * 设置监听
     */
    protected void initListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 第一次可见时加载数据
     */
    protected void loadData() {
    }

    /**
     * 所在的 tab 被选中
     */
    public void onTabSelected() {
    }

    /**
     * 所在的 tab 被取消选中
     */
    public void onTabUnselect() {
    }

    /**
     * 所在的 tab 被再次点击
     */
    public void onTabReselect() {
    }
}
