package com.calridex.audiochat.onevone.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.LifecycleProvider;

/**
 * 一对一模块 Presenter 基类：持有页面提供的生命周期
 */
public abstract class OVOBasePresenter {

    protected final LifecycleProvider lifecycleProvider;

    public OVOBasePresenter(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    protected LifecycleOwner getLifecycleOwner() {
        return lifecycleProvider.getLifecycleOwner();
    }

    /**
     * 页面销毁时由页面调用
     */
    public void onDestroy() {
    }
}
