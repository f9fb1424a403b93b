package com.gj.basemodule.base;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载的 Fragment 基类：{@link #loadData()} 在第一次可见时调用。
 * <p>
 * 子类（{@link BaseKotlinFragment}）在 onViewCreated 中依次调用
 * {@link #initView()}，{@link #initListener()}，{@link #initData()}，{@link #initArguments(Bundle)}。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void initListener();

    protected abstract void initData();

    /**
     * 读取参数
     *
     * @param bundle {@link #getArguments()}
     */
    protected abstract void initArguments(Bundle bundle);

    /**
     * 按 id 查找根布局中的控件，子类可缓存结果
     */
    public View findCachedView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * 清除 {@link #findCachedView(int)} 的缓存
     */
    public void clearViewCache() {
    }
}
