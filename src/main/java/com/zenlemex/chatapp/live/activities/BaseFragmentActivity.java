/*
 * Gives activities a shared title bar and one custom dialog on top of BaseMFragmentActivity.
 * initViews looks up the back, title and right-side views, then calls initTitleData, an empty hook
 * a subclass can override to fill them in. The two navigation helpers build an Intent to the
 * target class, add the Serializable extra only when it is non-null, and start it. The dialog
 * field is shared: showCustomDialog replaces it, and onDestroy dismisses it if it is still
 * showing.
 */
package com.zenlemex.chatapp.live.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.yanzhenjie.album.R;

import java.io.Serializable;

/**
 * fragmentActivity需要实现的类
 */

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends BaseMFragmentActivity {
    protected TextView titleView;
    protected RelativeLayout backLayout;
    protected ImageView leftImageView;
    protected Dialog dialog;

    protected RelativeLayout rightTextLayout;
    protected TextView rightTextView;
    protected RelativeLayout rightImageLayout;
    protected ImageView rightImageView;

    /**
     * 初始化控件
     */
    @Override
    protected void initTitleData() {
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        // The ids come from two different R classes; a field stays null when the inflated layout
        // lacks its id, so later calls such as setLeftImageResource then throw
        // NullPointerException.
        backLayout = findViewById(R.id.rlBack);
        leftImageView = findViewById(R.id.ivLeftImage);
        titleView = findViewById(R.id.tvTitle);

        rightTextLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.rlRightText);
        rightTextView = findViewById(R.id.tvRightText);

        rightImageLayout = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.rlRightImage);
        rightImageView = findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.ivRightImage);

        // Runs last so an override sees every title-bar field already assigned.
        initTitleData();
    }


    /**
     * Needs initViews to have run first, since leftImageView is null before it.
     */
    protected void setLeftImageResource(int resId) {
        leftImageView.setImageResource(resId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing after its activity is destroyed leaks the activity's window, so it
        // is dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void gotoActivityForResult(Class<? extends Activity> poTo, int piRequestCode, String psExtraName, Serializable poExtra) {
        Intent intent = new Intent(this, poTo);
        // A null extra adds nothing, and psExtraName is then ignored.
        if (poExtra != null) {
            intent.putExtra(psExtraName, poExtra);
        }
        startActivityForResult(intent, piRequestCode);
    }

    @Override
    public void gotoActivity(Class<? extends Activity> poTo, boolean pbFinish, String psExtraName, Serializable poExtra) {
        Intent intent = new Intent(this, poTo);
        if (poExtra != null) {
            intent.putExtra(psExtraName, poExtra);
        }
        startActivity(intent);
        // finish comes after startActivity, so the current activity is taken off the back stack
        // once the new one is launched.
        if (pbFinish)
            finish();
    }
    public void showCustomDialog(int layoutID, DialogInterface.OnDismissListener dismissListener){
        try {
            // Each call makes a new Dialog and overwrites the field, so onDestroy reaches only the
            // most recent one.
            dialog = new Dialog(this, com.lormedex.calridex.R.style.notitleDialog);
            View layout = mInflater.inflate(layoutID, null);
            // Tapping main_layout closes the dialog, which in turn fires dismissListener.
            layout.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.main_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(dismissListener);
            dialog.setContentView(layout);
            // Any exception while building or showing the dialog is caught and ignored, so the
            // caller gets no signal and nothing appears.
            dialog.show();
        } catch (Exception e) {
        }
    }
}
