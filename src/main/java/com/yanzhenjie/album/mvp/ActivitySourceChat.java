/*
 * Adapts an Activity to the Source contract for a chat layout that uses its own toolbar views
 * instead of the platform action bar. prepare must run first. It looks up the toolbar, left area,
 * right text, title text and switch layout, then calls setActionBar. setActionBar routes taps on
 * the left area to onHomeClick and taps on the switch layout to onTitleClick. Both go through the
 * listener stored by setMenuClickListener, which is read at tap time, so it may be set after
 * prepare. Titles go to the custom TextView and subtitles to the Toolbar. Every home-indicator
 * call clears the navigation icon, and getMenu returns null.
 */
package com.yanzhenjie.album.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;

import com.yanzhenjie.album.R;

public class ActivitySourceChat extends Source<Activity> {

    private LinearLayout mLayoutSwitch;

    private Toolbar mActionBar;

    /*TITLE VIEW CHAT*/
    private TextView mTvTitle;

    private TextView mTopRight;

    private RelativeLayout mTopLeft;

    private View mView;

    private Drawable mActionBarIcon;

    private MenuClickListener mMenuItemSelectedListener;

    public ActivitySourceChat(Activity host) {
        super(host);
        // The activity's content root is kept as the view that getView returns.
        mView = host.findViewById(android.R.id.content);
    }

    @Override
    void closeInputMethod() {
        Activity host = getHost();
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that focused view.
        View currentFocus = host.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager)host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    Context getContext() {
        return getHost();
    }

    @Override
    Menu getMenu() {
        // There is no options menu in this layout, so callers get null.
        return null;
    }

    @Override
    MenuInflater getMenuInflater() {
        // A new inflater bound to the host context is created on each call.
        return new SupportMenuInflater(getContext());
    }

    @Override
    View getView() {
        return mView;
    }

    @Override
    void prepare() {
        Toolbar toolbar  = (Toolbar)getHost().findViewById(R.id.toolbar);
        mTopLeft = (RelativeLayout)getHost().findViewById(R.id.toolbar_left_layout);
        mTopRight = (TextView)getHost().findViewById(R.id.toolbar_right);
        mTvTitle = (TextView)getHost().findViewById(R.id.toolbar_title);
        mLayoutSwitch = (LinearLayout)getHost().findViewById(R.id.llSwitch);
        // Must come after the lookups above, since setActionBar attaches listeners to mTopLeft and
        // mLayoutSwitch.
        setActionBar(toolbar);
    }

    @Override
    void setActionBar(Toolbar toolbar) {
        mActionBar = toolbar;
        Activity host = getHost();
        mTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap a no-op.
                if (mMenuItemSelectedListener!=null){
                    mMenuItemSelectedListener.onHomeClick();
                }
            }
        });
        mLayoutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemSelectedListener!=null){
                    mMenuItemSelectedListener.onTitleClick();
                }
            }
        });
    }

    @Override
    void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        // The flag is ignored; the navigation icon is always cleared, leaving back handling to the
        // left layout.
        if (mActionBar != null) mActionBar.setNavigationIcon(null);
    }

    @Override
    void setHomeAsUpIndicator(@DrawableRes int drawableResId) {
        // The drawable resource is ignored and the icon is cleared. This dereferences mActionBar,
        // so prepare must have run.
        mActionBar.setNavigationIcon(null);
    }

    @Override
    void setHomeAsUpIndicator(Drawable drawable) {
        mActionBar.setNavigationIcon(null);
    }

    @Override
    final void setSubTitle(@StringRes int resId) {
        // Subtitles stay on the Toolbar, while titles go to the separate TextView.
        if (mActionBar != null) mActionBar.setSubtitle(resId);
    }

    @Override
    final void setSubTitle(CharSequence subTitle) {
        if (mActionBar != null) mActionBar.setSubtitle(subTitle);
    }

    @Override
    final void setTitle(@StringRes int resId) {
        // Does nothing until prepare has found the title view.
        if (mTvTitle != null) mTvTitle.setText(resId);
    }

    @Override
    final void setTitle(CharSequence title) {
        if (mTvTitle != null) mTvTitle.setText(title);
    }

    @Override
    void setMenuClickListener(MenuClickListener itemSelectedListener) {
        this.mMenuItemSelectedListener = itemSelectedListener;
    }
}
