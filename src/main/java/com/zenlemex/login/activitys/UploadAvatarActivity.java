/*
 * Lets the user pick an avatar from the camera or, after a storage permission request, from the
 * photo chooser. The image is cropped, checked against the minimum size in AppConfig.headPicSize,
 * and uploaded with the user's current profile fields. onActivityResult chains the steps by
 * request code: a returned Uri is size-checked and cropped, the camera file is cropped, and a
 * cropped result is shown, measured and kept. avatarFile is shared state written by the camera
 * callback, the crop result and state restore. A sample image from the server config is loaded at
 * start.
 */
package com.zenlemex.login.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoHelper;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.lormedex.calridex.R;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import app.logging.core.Log2;

import app.security.trust.response.ApiResponse;

import java.io.File;
import java.io.IOException;
import java.util.List;

import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 上传头像步骤界面
 *
 */
public class UploadAvatarActivity extends LoginBaseActivity {
    private ImageView backButton;
    private CornerImageView avatarImage;
    private TextView submitButton;
    private ImageView sampleImage;
    /**
     * Camera output file until a crop result replaces it with the cropped file. uploadAvatar sends
     * whichever file it points to, and its path survives activity recreation through the saved
     * state.
     */
    private File avatarFile;
    /**
     * Image bounds filled only when a crop result arrives, so it is null before then.
     * validateAndUpload reads outWidth and outHeight from it.
     */
    private BitmapFactory.Options imageOptions;

    /**
     * Bundle key under which the path of avatarFile is saved and restored.
     */
    private static final String CAMERA_FILE_KEY = "camera_file";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_upload_avatar;
    }

    @Override
    protected void initImmersion() {
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar, false)
                .navigationBarColor(R.color.navigation_bar)
                .transparentStatusBar()
                .init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSampleImage();
    }


    @Override
    protected void setEventsListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        avatarImage.setOnClickListener(view -> onAvatarClick(view));
    }


    @Override
    public void initWidgets() {
        backButton = mActivity.findViewById(R.id.upload_back);
        submitButton = mActivity.findViewById(R.id.upload_submit);
        avatarImage = mActivity.findViewById(R.id.upload_avatar);
        sampleImage = mActivity.findViewById(R.id.sample_image);
    }

    private void finishPage() {
        finish();
    }

    private void onBackClick(View view) {
        finishPage();
    }

    /**
     * Once storage permission is granted, the photo chooser opens through PhotoHelper.
     */
    private void onPermissionGranted(List<String> permissions) {
        PhotoHelper.choosePhoto(mActivity);
    }

    private void onPermissionDenied(List<String> permissions) {
        showPermissionDeniedDialog();
    }

    private void requestPhotoPermissions() {
        // Requests the storage permission group. The rationale callback resumes the request at
        // once without prompting, and a denial shows permission_denied_tip.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(this::onPermissionGranted)
                .onDenied(this::onPermissionDenied)
                .rationale((ctx, list, executor) -> executor.execute())
                .h("\u9700\u8981\u83b7\u53d6\u60a8\u7684\u76f8\u673a\u548c\u5b58\u50a8\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u62cd\u7167\u4e0a\u4f20\u529f\u80fd")
                .start();
    }

    /**
     * Two-item sheet: take photo goes straight to the camera with no permission request here,
     * while choose photo goes through requestPhotoPermissions first.
     */
    private void showAvatarSourceDialog() {
        new ActionSheetDialog(mActivity).buildView()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        this::onTakePhotoChosen)
                .addSheetItem(getString(R.string.choose_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        this::onPickPhotoChosen)
                .show();
    }

    private void onPickPhotoChosen(int which) {
        requestPhotoPermissions();
    }

    private void onTakePhotoChosen(int which) {
        // The callback stores the camera target file as soon as it is created, so the 4129 branch
        // of onActivityResult can crop it.
        PhotoHelper.takePhoto(this, new PhotoHelper.PhotoCallback(this) {
            @Override
            public void onFileCreated(File file) {
                avatarFile = file;
            }
        }, 0);
    }

    private void showPermissionDeniedDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(R.string.permission_denied_tip)
                .setCancelable(true)
                .build()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the returned Uri and decodes it to check the minimum size before cropping. For
            // example, with headPicSize "200,200", a 150x300 image fails on width and shows
            // avatar_size_too_small, while a 400x400 image goes to cropImage. If decoding throws
            // IOException, the image is cropped without the check.
            case 4113:
                if (data != null) {
                    Uri uri = data.getData();

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                        String headSize = AppConfig.getInstance().headPicSize;
                        // headPicSize is read as "width,height", with the first number as the
                        // minimum width and the second as the minimum height.
                        int imgWidth = Integer.valueOf(headSize.split(",")[0]);
                        int imgHeight = Integer.valueOf(headSize.split(",")[1]);
                        if (bitmap == null || bitmap.getHeight() < imgHeight || bitmap.getWidth() < imgWidth) {
                            AppUtils.showToastRes(R.string.avatar_size_too_small);
                        } else {
                            PhotoHelper.cropImage(mActivity, uri, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        PhotoHelper.cropImage(mActivity, uri, true);
                    }
                }
                break;
            case 4129:
                // Crops the camera file only when avatarFile is set and the result is RESULT_OK.
                // After recreation, avatarFile comes from onRestoreInstanceState.
                if (avatarFile != null) {
                    if (resultCode == RESULT_OK) {
                        Uri fileUri = Uri.fromFile(avatarFile);
                        if (fileUri != null) {
                            PhotoHelper.cropImage(mActivity, fileUri, true);

                        }
                    }
                }
                break;
            case 4128:
                // Shows the cropped path in the avatar view and decodes the file so that
                // imageOptions gets the outWidth and outHeight validateAndUpload needs. It then
                // enables submit and points avatarFile at the cropped file.
                if (resultCode == RESULT_OK && data != null) {
                    String croppedImagePath = data.getStringExtra("image_path");
                    ImageLoader2.getInstance().loadImage(mActivity, this.avatarImage,
                            croppedImagePath);
                    imageOptions = new BitmapFactory.Options();
                    BitmapFactory.decodeFile(croppedImagePath, imageOptions);
                    avatarImage.setBorderColor(-5657681);
                    submitButton.setEnabled(true);
                    // 获取保存的文件
                    avatarFile = new File(croppedImagePath);
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path saved in onSaveInstanceState. Without it, a camera result arriving
        // after recreation would find avatarFile null and skip cropping.
        String filePathFromCamera = savedInstanceState.getString(CAMERA_FILE_KEY);
        if (filePathFromCamera != null) {
            Log2.e("从内存中恢复的拍照路径");
            avatarFile = new File(filePathFromCamera);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set, and only the absolute path goes into the bundle.
        if (avatarFile != null) {
            outState.putString(CAMERA_FILE_KEY, avatarFile.getAbsolutePath());
        }
    }

    private void onSubmitClick(View view) {
        // Returns early when AppUtils.isFastDoubleClick reports true, so a rapid second tap starts
        // no upload.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        validateAndUpload();
    }

    private void validateAndUpload() {
        String headSize = AppConfig.getInstance().headPicSize;
        int imgWidth = Integer.valueOf(headSize.split(",")[0]);
        int imgHeight = Integer.valueOf(headSize.split(",")[1]);
        // Both dimensions must meet their minimums. For example, with headPicSize "300,300", a
        // 300x280 crop fails on height and shows the size toast.
        if (imageOptions.outHeight >= imgHeight && imageOptions.outWidth >= imgWidth) {
            uploadAvatar();
        } else {
            AppUtils.showToastRes(R.string.avatar_size_too_small);
        }
    }

    public void uploadAvatar() {
        showLoadingDialog();
        String nickname = UserInfoConfig.getInstance().nickname;
        String signature = UserInfoConfig.getInstance().signature;
        // sex is turned into a string here and parsed back to an int for modifyUserInfo.
        String sex = "" + UserInfoConfig.getInstance().sex;
        String birthday = UserInfoConfig.getInstance().birthday;
        // Sends the stored nickname, sex, signature and birthday unchanged, together with
        // avatarFile.
        LoginRepository.getInstance().modifyUserInfo(nickname, Integer.parseInt(sex), signature, birthday, avatarFile)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UploadAvatarActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();

                        // A NetworkException with code 100 is handled like success: headPicStatus
                        // becomes 1 and the page closes. Other errors only dismiss the loading
                        // dialog and leave the page open.
                        if (e instanceof NetworkException && ((NetworkException) e).getCode() == 100) {
                            UserInfoConfig.getInstance().headPicStatus = 1;
                            finishPage();
                        }
                    }

                    @Override
                    public void onNext(ApiResponse baseInfo) {
                        dismissLoadingDialog();
                        // headPicStatus is set to 1 on the shared UserInfoConfig before the page
                        // finishes.
                        UserInfoConfig.getInstance().headPicStatus = 1;
                        finishPage();
                    }
                });
    }

    private void onAvatarClick(View view) {
        showAvatarSourceDialog();
    }

    private void loadSampleImage() {
        // Loads config.femaleSample into the sample view, with the placeholder used while loading
        // and on failure. Errors get only the base observer's handling.
        LoginRepository.getInstance().getConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UploadAvatarActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<MFConfig>() {
                    @Override
                    public void onNext(MFConfig config) {
                        ImageLoader2.getInstance().loadImage(mActivity, sampleImage,
                                config.femaleSample, R.drawable.sample_placeholder, R.drawable.sample_placeholder);
                    }
                });
    }

    public static void start(Context context) {
        // Started without a request code, so no result goes back to the caller; the page simply
        // finishes after upload or back.
        Intent intent = new Intent(context, UploadAvatarActivity.class);
        context.startActivity(intent);
    }
}
