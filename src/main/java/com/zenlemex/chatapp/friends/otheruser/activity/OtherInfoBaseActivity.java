package com.zenlemex.chatapp.friends.otheruser.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * 他人主页宿主页的基类：事件监听统一在 {@link #initListeners()} 中设置
 */
public abstract class OtherInfoBaseActivity extends BaseMFragmentActivity {

    @Override
    protected final void setEventsListeners() {
        initListeners();
    }

    /** 设置页面事件监听 */
    protected void initListeners() {
    }
}
