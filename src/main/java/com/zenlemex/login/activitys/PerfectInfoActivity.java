package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.R;
import com.zenlemex.login.ActivityStack;
import com.zenlemex.login.InitInfoViewModel;
import com.zenlemex.login.fragment.InitInfoStepOneFragment;
import com.zenlemex.login.fragment.InitInfoStepTwoFragment;
import com.zenlemex.login.model.InitInfoLocalData;

/**
 * 完善资料（首次登录/注册后）
 * 第一步选择性别（{@link InitInfoStepOneFragment}），第二步填写昵称和生日（{@link InitInfoStepTwoFragment}），
 * 第二步完成后提交资料，成功后进入首页
 */
public class PerfectInfoActivity extends LoginBaseActivity {
    private static final String EXTRA_THREE_PART_LOGIN = "isThreePartLogin";

    private InitInfoViewModel viewModel;
    private int currentStep;

    public static void startForResult(Activity activity, int requestCode) {
        startForResult(activity, false, requestCode);
    }

    /**
     * @param isThreePartLogin 是否第三方（QQ/微信/微博）登录，是时昵称默认用第三方的昵称
     */
    public static void startForResult(Activity activity, boolean isThreePartLogin, int requestCode) {
        Intent intent = new Intent(activity, PerfectInfoActivity.class);
        intent.putExtra(EXTRA_THREE_PART_LOGIN, isThreePartLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected void initMembers() {
        viewModel = new ViewModelProvider(this).get(InitInfoViewModel.class);
        viewModel.setThreePartLogin(getIntent().getBooleanExtra(EXTRA_THREE_PART_LOGIN, false));
    }

    @Override
    protected void setEventsListeners() {
        viewModel.getChangeStep().observe(this, step -> {
            if (step > 2) {
                // 两步都已填写，提交资料
                viewModel.modifyUserInfo();
            } else {
                showStep(step);
            }
        });
        viewModel.getBackToStep().observe(this, this::showStep);
        viewModel.getOnCompleteClick().observe(this, clicked -> viewModel.modifyUserInfo());
        viewModel.getConfirmStateChange().observe(this, state -> {
            if (state == InitInfoViewModel.STATE_START) {
                showLoadingDialog();
            } else if (state == InitInfoViewModel.STATE_SUCCESS) {
                dismissLoadingDialog();
                onProfileCompleted();
            } else {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        InitInfoLocalData localData = viewModel.getLocalDataValue();
        int step = localData == null ? 1 : localData.currentStep;
        showStep(step < 2 ? 1 : 2);
    }

    private void showStep(int step) {
        if (step == currentStep) {
            return;
        }
        currentStep = step;
        Fragment fragment = step == 1 ? new InitInfoStepOneFragment() : new InitInfoStepTwoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.perfect_info_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 资料提交成功，进入首页
     */
    private void onProfileCompleted() {
        Intent intent = new Intent("login_status_change_action");
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);

        setResult(RESULT_OK);
        ARouter.getInstance().build("/chat/ChatMainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        ActivityStack.getInstance().finishAll();
        finish();
    }
}
