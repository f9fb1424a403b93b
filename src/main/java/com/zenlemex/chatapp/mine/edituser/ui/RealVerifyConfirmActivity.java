/*
 * Hosts RealVerifyConfirmFragment in fl_container and passes it the picture path the caller gave
 * to start. initData sets the title, and the back button delegates to onBackPressed.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.yanzhenjie.album.R;

@Route(path = "/chat/RealVerifyConfirmActivity")
public class RealVerifyConfirmActivity extends BaseMFragmentActivity {
    private RealVerifyConfirmFragment confirmFragment;
    /**
     * Intent extra key; the fragment stores the path under the same literal in its arguments.
     */
    static final String KEY_PIC_PATH = "picPath";

    public static void start(Activity activity, String picPath) {
        Intent intent = new Intent(activity, RealVerifyConfirmActivity.class);
        intent.putExtra(KEY_PIC_PATH, picPath);
        activity.startActivity(intent);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void setEventsListeners() {
        rootView.findViewById(R.id.rlBack).setOnClickListener(view -> onBackClick(view));
    }

    @Override
    protected int getLayoutRes() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.activity_real_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(com.SHtianjai3v9jydjpl.bfsapp.R.string.me_real);
    }

    @Override
    public void initWidgets() {
        // A fragment restored by the manager is reused; only a new one reads the path from the
        // intent.
        confirmFragment = (RealVerifyConfirmFragment) getSupportFragmentManager().findFragmentById(com.SHtianjai3v9jydjpl.bfsapp.R.id.fl_container);
        if (confirmFragment == null) {
            confirmFragment = RealVerifyConfirmFragment.newInstance(getIntent().getStringExtra(KEY_PIC_PATH));
            FragmentUtils.addFragment(getSupportFragmentManager(), confirmFragment, com.SHtianjai3v9jydjpl.bfsapp.R.id.fl_container);
        }
    }
}
