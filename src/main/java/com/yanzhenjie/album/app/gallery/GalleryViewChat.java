/*
 * A chat-style gallery preview built on the base gallery view. It adds a finish button that
 * reports to the presenter and keeps the checkbox enabled state in line with the selection limit.
 * setChecked and setCount apply the same rule. Once selectCount reaches allowCount, the checkbox
 * of an unchecked item is disabled so nothing more can be added, while a checked item's checkbox
 * stays enabled so it can still be removed. setupViews tints the system bars, hides the complete
 * menu and reports page changes to the presenter.
 */
package com.yanzhenjie.album.app.gallery;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.Contract;
import com.yanzhenjie.album.util.SystemBar;

import image.loader.log.DebugLog;

public class GalleryViewChat<Data> extends GalleryView<Data>{

    private Button mButtonFinish;
    public GalleryViewChat(Activity host, final Contract.GalleryPresenter presenter) {
        super(host, presenter);
        mButtonFinish=(Button)host.findViewById(R.id.btn_finish);
        mButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping finish always passes position 0 to the presenter, whichever page is
                // showing.
                presenter.clickItem(0);
            }
        });
        // The button starts enabled, whatever the current selection count.
        mButtonFinish.setEnabled(true);
    }


    /**
     * Empty override, so the base class's item-click handling does not run in this view.
     */
    @Override
    protected void onItemClick() {
    }

    /**
     * Empty override, so no widget-based selector is applied to the checkbox here.
     */
    @Override
    protected void setCheckBoxSelector(Widget widget) {
    }

    @Override
    protected void onPageChange(int position) {
        super.onPageChange(position);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // selectCount and allowCount are inherited fields last updated by setCount, so this check
        // uses the most recent counts.
        DebugLog.log("GalleryViewChat","setChecked checked : "+checked+"---selectCount:"+selectCount+"-----allowCount:"+allowCount);
        // With allowCount 9 and selectCount 9, an unchecked page gets a disabled checkbox and a
        // checked page keeps an enabled one. With selectCount 8, every checkbox is enabled.
        if (selectCount>=allowCount){
            if (!checked){
                if (mCheckBox!=null){
                    mCheckBox.setEnabled(false);
                }
            }else {
                if (mCheckBox!=null){
                    mCheckBox.setEnabled(true);
                }
            }
        }else {
            if (mCheckBox!=null){
                mCheckBox.setEnabled(true);
            }
        }
    }

    @Override
    public void setCount(int selectCount, int allowCount) {
        super.setCount(selectCount, allowCount);
        // Same limit rule as setChecked, but it reads the checkbox's own current state instead of
        // a parameter.
        if (selectCount>=allowCount){
            if (!mCheckBox.isChecked()){
                if (mCheckBox!=null){
                    mCheckBox.setEnabled(false);
                }
            }else {
                if (mCheckBox!=null){
                    mCheckBox.setEnabled(true);
                }
            }
        }else {
            if (mCheckBox!=null){
                mCheckBox.setEnabled(true);
            }
        }
        if (mButtonFinish!=null){
            // With selectCount 3, the label becomes the finish text followed by "(3)". With 0, the
            // plain text is shown.
            if (selectCount>0){
                mButtonFinish.setText("完成("+selectCount+")");
            }else {
                mButtonFinish.setText("完成");
            }
        }
    }

    @Override
    public void setDurationDisplay(boolean displayed) {
        super.setDurationDisplay(displayed);
    }

    @Override
    public void setLayerDisplay(boolean displayed) {
        // Ignores the requested value and always passes false, so the layer is never shown.
        super.setLayerDisplay(false);
    }

    @Override
    public void setupViews(Widget widget, boolean isChecked) {
        // Lets content draw under the status and navigation bars and gives both bars the
        // sheet-bottom colour.
        SystemBar.invasionStatusBar(mActivity);
        SystemBar.invasionNavigationBar(mActivity);
        SystemBar.setStatusBarColor(mActivity, getColor(R.color.albumSheetBottom));
        SystemBar.setNavigationBarColor(mActivity, getColor(R.color.albumSheetBottom));
        setHomeAsUpIndicator(R.drawable.album_ic_back_white);
        // The complete menu is hidden in both branches; only the checkbox visibility depends on
        // isChecked.
        if (!isChecked) {
            mCompleteMenu.setVisible(false);
            mCheckBox.setVisibility(View.GONE);
        } else {
            mCompleteMenu.setVisible(false);
            mCheckBox.setVisibility(View.VISIBLE);
        }
        // Each page selection sends its index to the presenter as the new current item.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPresenter().onCurrentChanged(position);
            }
        });
    }
}
