package com.gj.basemodule.base;

/**
 * Fragment 基类：{@link BaseMvpFragment} 的填充与回调顺序，第一次可见（onResume）时调用 {@link #loadData()}；
 * 在 tab 中时接收 tab 的选中状态。
 */
public abstract class BaseFragment extends BaseMvpFragment {
    /**
     * 打开 H5 页面时使用的请求码
     */
    public static final int webRequestCode = 0x101;

    @Override
    protected void onLazyLoad() {
        loadData();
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

    /**
     * 返回键先交给 fragment：返回 true 表示已处理，宿主不再关闭
     */
    public boolean onBackPressed() {
        return false;
    }
}
