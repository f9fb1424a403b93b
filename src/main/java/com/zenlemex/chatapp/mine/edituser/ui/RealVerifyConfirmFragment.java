/*
 * Shows the user's profile avatar beside a verification photo at a local path and lets them either
 * submit the photo or leave to edit their profile. Verify uploads the file through
 * UserEditRepository behind a non-cancelable loading dialog. On success it sets the cached auth
 * status to 1, stores the local path as the auth picture, finishes and shows a toast; on error it
 * hides the dialog and logs. Edit finishes this screen and starts EditUserInfoActivity only when
 * none is already in the activity list.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.R;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.mine.UserEditRepository;

import app.security.trust.response.ApiResponse;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class RealVerifyConfirmFragment extends BaseMvpFragment {
    private ImageView leftAvatarView;
    private ImageView rightAvatarView;
    private TextView editButton;
    private TextView verifyButton;

    private String picPath;

    private AlertDialog loadingDialog;

    @SuppressLint("InflateParams")
    private AlertDialog createLoadingDialog(Activity context) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BaseAlertDialog).create();
        final LayoutInflater inflater = context.getLayoutInflater();
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_background);
        View dialogView = inflater.inflate(R.layout.dialog_progress, null);
        dialog.setView(dialogView);
        dialog.show();
        // The dialog can't be cancelled by touch or the back key, so it stays up until hideLoading
        // runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView loadingIv = dialog.findViewById(R.id.dialog_progress_iv);
        Animation mRoundAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
        final LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed instead of easing at each
        // turn.
        mRoundAnimation.setInterpolator(lin);
        loadingIv.startAnimation(mRoundAnimation);
        return dialog;
    }

    private void showLoading() {
        // The dialog is built once and shown again on later attempts, for example a retry after a
        // failed upload.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(mActivity);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public static RealVerifyConfirmFragment newInstance(String picPath) {
        RealVerifyConfirmFragment fragment = new RealVerifyConfirmFragment();
        Bundle bundle = new Bundle();
        // Same "picPath" key that initData reads back.
        bundle.putString("picPath", picPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onVerifyClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // An empty path or a file that no longer exists makes the click do nothing, with no
        // message shown.
        if (!TextUtils.isEmpty(picPath)) {
            File file = new File(picPath);
            if (!file.exists()) {
                return;
            }

            showLoading();

            // Disposal at ON_DESTROY stops the callbacks from touching the fragment after it is
            // gone.
            UserEditRepository.getInstance().uploadAuthPic(file)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoading();
                            AnalyticsLogger.e("mmmm","上传真人认证头像失败");
                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            hideLoading();
                            AnalyticsLogger.e("mmmm","上传真人认证头像成功");
                            // The status is updated only in the local cache, from the upload's
                            // success, with no fetch from the server.
                            UserInfoConfig.getInstance().updateAuthStatus(1);
                            UserInfoConfig.getInstance().updateAuthPic(picPath);
                            mActivity.finish();
                            AppUtils.showToastRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.real_verify_commit_success);
                        }
                    });
        }
    }

    private void onEditClick(View v) {
        // If an EditUserInfoActivity is already open, only this screen is finished, so no second
        // copy is started.
        List<Activity> activities = BaseApp.getActivityList();
        for (Activity activity : activities) {
            if (activity instanceof EditUserInfoActivity) {
                AnalyticsLogger.e("mmmm","栈中有个人信息编辑界面");
                mActivity.finish();
                return;
            }
        }

        Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.fragment_real_verify_confirm;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty headPic falls back to the default drawable, which loadImage also receives as
        // its fallback image.
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().headPic)) {
            ImageLoader2.getInstance().loadImage(mActivity, leftAvatarView, UserInfoConfig.getInstance().headPic, 0,
                    com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        } else {
            leftAvatarView.setImageResource(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        }
        // When the argument is missing or empty, picPath stays null, and the verify click does
        // nothing.
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("picPath"))){
            picPath = getArguments().getString("picPath");
            ImageLoader2.getInstance().loadImage(mActivity, rightAvatarView, picPath, 0,
                    com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        } else {
            rightAvatarView.setImageResource(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        }

    }

    @Override
    protected void initViews() {
        leftAvatarView = rootView.findViewById(R.id.civLeft);
        rightAvatarView = rootView.findViewById(R.id.civRight);
        editButton = rootView.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.btnEdit);
        verifyButton = rootView.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.btnVerify);
    }

    @Override
    protected void initListeners() {
        verifyButton.setOnClickListener(view -> onVerifyClick(view));
        editButton.setOnClickListener(view -> onEditClick(view));
    }
}
