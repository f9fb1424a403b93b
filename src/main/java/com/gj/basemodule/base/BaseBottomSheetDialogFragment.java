package com.gj.basemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹出的对话框基类
 * <p>
 * 填充 {@link #getLayoutId()} 后，在 onViewCreated 中依次调用
 * {@link #initViews(View)}，{@link #initWidgets()}，{@link #initListeners()}
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initWidgets();
        initListeners();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 查找控件
     *
     * @param view 根布局
     */
    protected abstract void initViews(View view);

    /**
     * 初始化控件
     */
    protected void initWidgets() {
    }

    /**
     * 设置监听
     */
    protected void initListeners() {
    }
}
