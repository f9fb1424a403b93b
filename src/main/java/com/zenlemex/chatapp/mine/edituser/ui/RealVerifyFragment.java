/*
 * Real-person verification screen that shows a colored explanatory text and a sample photo, and
 * lets the user take or pick a photo to submit. refreshAuthState, run from initData, switches
 * between an in-review state (button disabled, the user's submitted picture shown) and a verify
 * state (button enabled, a sample picture chosen by sex from AppConfig). Tapping the button opens
 * PhotoHelper's chooser only when UserInfoConfig.hasPic is set; otherwise a dialog sends the user
 * to EditUserInfoActivity. Results come back through onActivityResult: a picked or captured image
 * goes to PhotoHelper.cropImage, and a returned image_path opens RealVerifyConfirmActivity.
 * cameraFile holds the pending capture target and survives recreation via the saved instance
 * state.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.flavor.bfsapp.R;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoHelper;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.yanzhenjie.permission.AndPermission;

import app.logging.core.Log2;

import image.loader.log.DebugLog;

import tv.zenlemex.core.util.AppUtils;

import java.io.File;
import java.util.List;

public class RealVerifyFragment extends BaseMvpFragment {
    /**
     * Bundle key under which the pending capture file's absolute path is saved and later restored.
     */
    private static final String CAMERA_FILE_KEY = "camera_file";

    private ImageView sampleImage;
    private TextView  verifyButton;
    private TextView  authingText;
    private TextView  quest2Text;
    private TextView  verify4Text;

    /**
     * Target file of the current camera capture. It is set when a capture starts, read and cleared
     * when a successful capture result arrives, and null otherwise.
     */
    @Nullable
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // refreshAuthState uses the views found in initViews, so it relies on them being set up
        // already.
        refreshAuthState();
    }

    @Override
    protected void initViews() {
        sampleImage = (ImageView) rootView.findViewById(R.id.ivSample);
        verifyButton = (TextView) rootView.findViewById(R.id.btnVerify);
        authingText = (TextView) rootView.findViewById(R.id.tvAuthing);
        quest2Text = (TextView) rootView.findViewById(R.id.tvQuest2);
        verify4Text = (TextView) rootView.findViewById(R.id.tvVerify4);

        // The second question line is built from three strings colored grey, orange and grey so
        // the middle part stands out; each span covers its whole piece with exclusive bounds, so a
        // color does not spread onto the pieces appended next to it.
        String str1 = AppUtils.getFormattedString(R.string.real_verify_quest_2_1);
        String str2 = AppUtils.getFormattedString(R.string.real_verify_quest_2_2);
        String str3 = AppUtils.getFormattedString(R.string.real_verify_quest_2_3);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanStr1 = new SpannableString(str1);
        ForegroundColorSpan fgColor1 = new ForegroundColorSpan(AppUtils.getColor(com.lormedex.calridex.R.color.a_bg_color_666666));
        spanStr1.setSpan(fgColor1, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanStr2 = new SpannableString(str2);
        ForegroundColorSpan fgColor2 = new ForegroundColorSpan(AppUtils.getColor(R.color.color_FE8F19));
        spanStr2.setSpan(fgColor2, 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanStr3 = new SpannableString(str3);
        ForegroundColorSpan fgColor3 = new ForegroundColorSpan(AppUtils.getColor(com.lormedex.calridex.R.color.a_bg_color_666666));
        spanStr3.setSpan(fgColor3, 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spanStr1);
        builder.append(spanStr2);
        builder.append(spanStr3);

        quest2Text.setText(builder);

        // The fourth text is replaced only when the configured message is non-empty; it is parsed
        // as HTML and prefixed with "3. ".
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().realPersonMsg)) {
            verify4Text.setText(Html.fromHtml("3. "+UserInfoConfig.getInstance().realPersonMsg));
        }
    }

    @Override
    protected void initListeners() {
        // All photo and verification flows start from this single button.
        verifyButton.setOnClickListener(v -> onAvatarClick(v));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the capture target after recreation, so a photo taken while the fragment was
        // destroyed can still be found in onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(CAMERA_FILE_KEY);
            if (path != null) {
                Log2.e("从内存中恢复的拍照路径");
                cameraFile = new File(path);
            }
        }
    }

    private void onAvatarClick(View v) {
        // A rapid second tap returns early, so the chooser or dialog opens only once.
        if (AppUtils.isFastDoubleClick()) return;
        //弹出头像选择框
        if (UserInfoConfig.getInstance().hasPic) {
            PhotoHelper.showChooser(mActivity, new PhotoHelper.PhotoCallback(mActivity) {
                @Override
                public void onPermissionDenied(List<String> permissions) {
                    // Reports the camera as missing when it is in the denied list; any other
                    // denial is reported as missing storage.
                    if (permissions.contains(Manifest.permission.CAMERA)) {
                        AppUtils.showTextToast("无相机权限");
                    } else {
                        AppUtils.showTextToast("无存储权限");
                    }
                }

                @Override
                public void onFileCreated(File file) {
                    // Records the file the chooser creates for a camera capture, so
                    // onActivityResult can crop it later.
                    cameraFile = file;
                }
            });
            DebugLog.print("mmmm", "头像审核通过，打开相册选择框");
        } else {
            showUploadAvatarDialog();
            DebugLog.print("mmmm", "头像审核中");
        }

    }

    /**
     * 需要上传头像的dialog
     */
    private void showUploadAvatarDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessage(getString(R.string.me_need_upload_avatar))
                .setNegativeTextRes(com.yanzhenjie.album.R.string.cancel)
                .setPositiveTextRes(R.string.go_upload_avatar)
                .setOnPositiveClickListener(v -> redirectToEditUserInfo(v))
                .build().show();
    }

    private void redirectToEditUserInfo(View v) {
        // If an EditUserInfoActivity is already in the app's activity list, this activity only
        // finishes instead of starting a second copy.
        for (Activity activity : BaseApp.getActivities()) {
            if (activity instanceof EditUserInfoActivity) {
                DebugLog.print("mmmm", "栈中有个人信息编辑界面");
                mActivity.finish();
                return;
            }
        }

        Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    private void showPhotoSourceDialog() {
        // The index passed to each sheet item's handler is ignored; each handler only starts its
        // permission request.
        new ActionSheetDialog(mActivity)
                .buildView()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        this::onTakePhotoSelected)
                .addSheetItem(getString(R.string.pick_up_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        this::onPickPhotoSelected)
                .show();
    }

    private void onTakePhotoSelected(int which) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // Requests the camera and storage groups together; the rationale step continues the
        // request immediately without showing any extra UI.
        AndPermission
                .with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(this::onCameraPermissionsGranted)
                .onDenied(permissions -> {
                    if (permissions.contains(Manifest.permission.CAMERA)) {
                        AppUtils.showTextToast("无相机权限");
                    } else {
                        AppUtils.showTextToast("无存储权限");
                    }
                })
                .rationale((context, data, executor) -> executor.execute())
                .h("需要获取您的存储和相机权限，以正常使用验证上传功能")
                .start();
    }

    private void onCameraPermissionsGranted(List permissions) {
        // The capture starts only when camera, read-storage and write-storage are all in the
        // granted list, so a partial grant does nothing. The returned file becomes cameraFile.
        if (permissions.contains(Manifest.permission.CAMERA) && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraFile = PhotoHelper.takePhoto(mActivity, 0);
        }
    }

    private void onPickPhotoSelected(int which) {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        AndPermission
                .with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(this::onStoragePermissionGranted)
                .onDenied(permissions -> AppUtils.showTextToast("无存储权限"))
                .h("需要获取您的存储权限，以正常使用上传功能")
                .start();
    }

    private void onStoragePermissionGranted(List permissions) {
        PhotoHelper.choosePhoto(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: the gallery return crops the returned URI, the camera
        // return crops cameraFile, and the third code with RESULT_OK delivers an image_path extra
        // that opens the confirmation screen.
        if (requestCode == 0x1011) {
            // 从图库选择返回
            if (data != null) {
                Uri uri = data.getData();
                Log.e("mmm", "从相册选择了路径：" + uri);
                PhotoHelper.cropImage(mActivity, uri, false);
            }
        } else if (requestCode == 0x1021) {
            DebugLog.debug(TAG, "从相册页面返回后，cameraFiles -> " + (cameraFile == null ? null : cameraFile.getAbsolutePath()) + ",Activity#RESULT_OK:" + (resultCode == Activity.RESULT_OK), true);
            // 拍照返回
            if (cameraFile != null && resultCode == Activity.RESULT_OK) {
                Uri currentCameraUri = Uri.fromFile(cameraFile);
                DebugLog.info(TAG, "拍完照片了：" + currentCameraUri, true);
                if (currentCameraUri != null) {
                    PhotoHelper.cropImage(mActivity, currentCameraUri, false);
                }
                // Clearing cameraFile stops a later result or state save from reusing a capture
                // that has already been handed to cropping.
                cameraFile = null;
            }
        } else if (requestCode == 0x1020 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("image_path");
            openVerifyConfirm(path);
        }
    }

    private void openVerifyConfirm(String path) {
        // This activity finishes after starting confirmation, so going back does not return to
        // this screen.
        RealVerifyConfirmActivity.start(mActivity, path);
        mActivity.finish();
    }


    public static RealVerifyFragment newInstance() {

        return new RealVerifyFragment();
    }

    /**
     * 刷新认证信息
     */
    public void refreshAuthState() {
        // isTPAuth equal to 1 is the in-review state, according to the comment below; any other
        // value shows the verify state.
        if (UserInfoConfig.getInstance().isTPAuth == 1) {

            //正在认证中
            authingText.setText(R.string.me_authing);
            authingText.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);

            // During review, the sample image shows the user's submitted picture instead of a
            // configured example.
            ImageLoader2.getInstance().loadImage(mActivity, sampleImage, UserInfoConfig.getInstance().authPic);

        } else {
            //去认证
            authingText.setVisibility(View.GONE);
            verifyButton.setEnabled(true);

            // sex equal to 1 selects authPic_1, and any other value selects authPic_2; an empty
            // configured URL leaves the image view unchanged.
            if (UserInfoConfig.getInstance().sex == 1) {
                //男，有配置就加载网络图片
                if (!TextUtils.isEmpty(AppConfig.getInstance().authPic_1)) {

                    ImageLoader2.getInstance().loadImage(mActivity, sampleImage, AppConfig.getInstance().authPic_1);

                }

            } else {
                //女，有配置就加载网络图片
                if (!TextUtils.isEmpty(AppConfig.getInstance().authPic_2)) {

                    ImageLoader2.getInstance().loadImage(mActivity, sampleImage, AppConfig.getInstance().authPic_2);

                }
            }

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending capture is saved; onActivityCreated reads it back under the same key.
        if (cameraFile != null) {
            outState.putString(CAMERA_FILE_KEY, cameraFile.getAbsolutePath());
        }
    }
}
