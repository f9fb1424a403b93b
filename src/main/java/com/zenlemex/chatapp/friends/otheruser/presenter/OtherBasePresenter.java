package com.zenlemex.chatapp.friends.otheruser.presenter;

import com.gj.basemodule.base.LifecycleProvider;

/**
 * 他人主页 presenter 的基类：持有页面（提供生命周期，用于请求随页面销毁而取消）
 */
public abstract class OtherBasePresenter {

    protected final LifecycleProvider baseView;

    public OtherBasePresenter(LifecycleProvider view) {
        this.baseView = view;
    }
}
