package com.calridex.audiochat.onevone.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.Dismissible;

/**
 * 一对一通话页面的基类：控件初始化时设置通话视图（{@link #setupCallViews()}），被关闭时先结束通话（{@link #closeCall()}）
 */
public abstract class OVOBaseActivity extends BaseMFragmentActivity implements Dismissible {

    /**
     * 设置通话相关的视图
     */
    protected abstract void setupCallViews();

    /**
     * 结束通话
     */
    protected abstract void closeCall();

    @Override
    protected void initWidgets() {
        super.initWidgets();
        setupCallViews();
    }

    @Override
    public void close() {
        closeCall();
        finish();
    }
}
