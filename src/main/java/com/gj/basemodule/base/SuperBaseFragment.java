/*
 * Extends BaseMvpFragment with a SuperLoadingLayout found by id in rootView, whose state
 * subclasses set directly or from a request result. The retry callback is wired in
 * onActivityCreated, or in onResume when isLoadOnResume returns true, and that wiring throws if no
 * layout was found.
 */
package com.gj.basemodule.base;

import android.os.Bundle;

import com.lormedex.calridex.R;
import com.gj.basemodule.ui.widget.SuperLoadingLayout;

import tv.zenlemex.core.util.AppUtils;

/**
 * 在 {@link BaseMvpFragment}的基础上，集成了常用的数据加载的功能
 */
public abstract class SuperBaseFragment extends BaseMvpFragment {
    public SuperLoadingLayout loadingLayout;

    /**
     * 如果出现加载失败的情况，提供重新加载数据的方法
     */
    //首先判断有无添加SuperLoadingLayout，如果没有添加，抛出异常。否则设置重新加载回调
    private void bindLoadingRetry() {
        // Unlike setLoadingState and showResultState, which skip a null layout, binding requires
        // it and names the fragment class and layout in the error.
        if (loadingLayout == null) {
            throw new IllegalArgumentException("You must add " + SuperLoadingLayout.class.getName() + " to "
                    + getClass().getName() + "'s layout : " + getLayoutName() + " first!!!");
        }
        loadingLayout.setOnRetryListener(this::onRetry);
    }


    /**
     * 设置加载数据状态
     *
     * @param state 加载状态
     */
    //设置加载状态
    public void setLoadingState(int state) {
        if (loadingLayout != null) {
            loadingLayout.setState(state);
        }
    }

    /**
     * 如果有使用了 SuperLoadingLayout，则实现这个方法，并赋值给 loadingLayout 变量
     */
    @Override
    protected void initLoadingLayout() {
        loadingLayout = rootView.findViewById(R.id.super_loading_layout);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isLoadOnResume()) {
            bindLoadingRetry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding here runs on every resume, so the retry listener is set again each time the
        // fragment comes back to the foreground.
        if (isLoadOnResume()) {
            bindLoadingRetry();
        }
    }

    /**
     * 如果出现加载失败的情况，重写此方法，实现重新加载数据的逻辑
     */
    protected abstract void onRetry();

    /**
     * 根据请求结果，显示对应的状态
     *
     * @param result 请求结果
     */
    protected void showResultState(Object result) {
        if (loadingLayout != null) {
            // State 3 is set when AppUtils.isNotEmpty(result) holds, state 1 otherwise.
            loadingLayout.setState(AppUtils.isNotEmpty(result) ? 3 : 1);
        }
    }

    /**
     * '期望' onResume 的时候进行重复绑定
     */

    protected boolean isLoadOnResume() {
        return false;
    }
}
