/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. The gallery (preview) screen's view:
 * a pager of the files, a check box and the "complete" menu item, the selected and allowed counts.
 */
package com.yanzhenjie.album.app.gallery;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.Contract;

public class GalleryView<Data> {
    protected final Activity mActivity;
    private final Contract.GalleryPresenter mPresenter;
    protected ViewPager mViewPager;
    protected CheckBox mCheckBox;
    /** set when the screen creates its options menu */
    protected MenuItem mCompleteMenu;
    protected int selectCount, allowCount;

    public GalleryView(Activity host, Contract.GalleryPresenter presenter) {
        mActivity = host;
        mPresenter = presenter;
        mViewPager = host.findViewById(R.id.view_pager);
        mCheckBox = host.findViewById(R.id.check_box);
    }

    public Contract.GalleryPresenter getPresenter() {
        return mPresenter;
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(mActivity, id);
    }

    public void setHomeAsUpIndicator(@DrawableRes int drawableResId) {
    }

    public void setupViews(Widget widget, boolean checkable) {
    }

    protected void onItemClick() {
        mPresenter.clickItem(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    protected void setCheckBoxSelector(Widget widget) {
    }

    protected void onPageChange(int position) {
        mPresenter.onCurrentChanged(position);
    }

    public void setChecked(boolean checked) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }

    public void setCount(int selectCount, int allowCount) {
        this.selectCount = selectCount;
        this.allowCount = allowCount;
    }

    public void setDurationDisplay(boolean displayed) {
    }

    public void setLayerDisplay(boolean displayed) {
    }
}
