/*
 * Hosts the real-person verification screen and shows one of two fragments in fl_container,
 * depending on the verification status. initWidgets picks a fragment from the cached
 * UserInfoConfig.isTPAuth value and reuses one the fragment manager already holds. initData then
 * fetches the status from the server, stores it in UserInfoConfig and calls showVerifyFragment,
 * which swaps fragments when the fetched status differs from what is shown. Status 2 selects
 * RealVerifyOverFragment and every other value selects RealVerifyFragment.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.rong.model.AuthStatusInfo;

import com.zenlemex.chatapp.family.UserRepository;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.util.AppUtils;

@Route(path = "/chat/RealVerifyActivity")
public class RealVerifyActivity extends BaseMFragmentActivity {
    private RealVerifyFragment verifyFragment;
    private RealVerifyOverFragment overFragment;

    /**
     * The double-click guard keeps a fast second tap from launching two copies.
     */
    public static void start(Activity activity) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(activity, RealVerifyActivity.class);
            activity.startActivity(intent);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void setEventsListeners() {
        rootView.findViewById(com.yanzhenjie.album.R.id.rlBack).setOnClickListener(view -> onBackClick(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (verifyFragment != null) {
            verifyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) rootView.findViewById(com.yanzhenjie.album.R.id.tvTitle)).setText(R.string.me_real);
        // The subscription is disposed at ON_DESTROY, so onNext does not touch fragments after the
        // activity is destroyed.
        UserRepository.getInstance().fetchConfigByType(1).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<AuthStatusInfo>() {
            @Override
            public void onNext(AuthStatusInfo response) {
                // The cache is updated before the fragment is chosen, so later screens read the
                // same status that was just shown.
                UserInfoConfig.getInstance().updateAuthStatus(response.tpAuth);
                UserInfoConfig.getInstance().updateAuthPic(response.authPic);
                showVerifyFragment(response.tpAuth);
            }
        });
    }

    @Override
    public void initWidgets() {
        // findFragmentById returns a fragment the manager restored after recreation, which avoids
        // adding a second fragment on top of it.
        if (UserInfoConfig.getInstance().isTPAuth == 2) {
            overFragment = (RealVerifyOverFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (overFragment == null) {
                overFragment = RealVerifyOverFragment.newInstance();
                FragmentUtils.addFragment(getSupportFragmentManager(), overFragment, R.id.fl_container);
            }
        } else {
            verifyFragment = (RealVerifyFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (verifyFragment == null) {
                verifyFragment = RealVerifyFragment.newInstance();
                FragmentUtils.addFragment(getSupportFragmentManager(), verifyFragment, R.id.fl_container);
            }
        }
    }

    private void showVerifyFragment(int authStatus) {
        // For example, if the cached status was 0 and RealVerifyFragment is shown but the server
        // returns 2, the container holds a fragment of the other kind, so it is replaced.
        if (authStatus == 2) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment == null) {
                overFragment = RealVerifyOverFragment.newInstance();
                FragmentUtils.addFragment(getSupportFragmentManager(), overFragment, R.id.fl_container);
            } else {
                if (!(getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RealVerifyOverFragment)) {
                    overFragment = RealVerifyOverFragment.newInstance();
                    FragmentUtils.replaceFragment(getSupportFragmentManager(), overFragment, R.id.fl_container);
                }
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment == null) {
                verifyFragment = RealVerifyFragment.newInstance();
                FragmentUtils.addFragment(getSupportFragmentManager(), verifyFragment, R.id.fl_container);
            } else if (!(getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RealVerifyFragment)) {
                verifyFragment = RealVerifyFragment.newInstance();
                FragmentUtils.replaceFragment(getSupportFragmentManager(), verifyFragment, R.id.fl_container);
            } else {
                // The right kind is already shown, so it refreshes in place instead of being
                // recreated.
                verifyFragment.refreshAuthState();
            }
        }
    }
}
