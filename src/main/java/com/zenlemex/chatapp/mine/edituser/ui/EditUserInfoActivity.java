/*
 * Hosts the profile editing screen around an EditUserInfoFragment. initViews reuses the fragment
 * already in the container, as after recreation, or adds a new one, then builds an
 * EditProfilePresenter for it. Every activity result is passed on to that fragment after the
 * default handling.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.mine.editprofile.presenter.EditProfilePresenter;

/**
 * The route path lets this screen be opened by route string as well as through start and
 * startForResult.
 */
@Route(path = "/chat/EditUserInfoActivity")
public class EditUserInfoActivity extends BaseMFragmentActivity {
    public static final String EXTRA_FULL = "extra_full";
    private EditUserInfoFragment fragment;
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;
    public static final String PERSON_INFO_KEY = "person_info";

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserInfoActivity.class));
    }

    public static void startForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, EditUserInfoActivity.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void setEventsListeners() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void initViews() {
        // Looking the fragment up first avoids stacking a second copy when the system has restored
        // the old one.
        EditUserInfoFragment editUserInfoFragment = (EditUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_user_info);
        this.fragment = editUserInfoFragment;
        if (editUserInfoFragment == null) {
            this.fragment = EditUserInfoFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), this.fragment, R.id.container_edit_user_info);
        }
        // A new presenter is built on each call and the activity keeps no reference to it.
        new EditProfilePresenter(this.fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is assigned in initViews, so forwarding depends on that having run before any
        // result arrives.
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }
}
