/*
 * Guide step that asks the user to choose an avatar. Commit opens a sheet offering camera or
 * gallery; the camera file path is saved across recreation, and the gallery route asks for storage
 * permission first. Results come back through onActivityResult by request code: photos are sent to
 * a crop screen, and the cropped file is checked against the configured headPicSize before it is
 * previewed and passed to uploadAvatar. The object received in onDataReceived drives uploads, and
 * this fragment answers its callbacks for progress, errors, commit state and success. Skip
 * finishes with RESULT_OK and no extras, while success adds extra_upload_success.
 */
package com.zenlemex.chatapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.lormedex.calridex.R;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoHelper;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.TimeUtils;
import com.zenlemex.chatapp.contract.TextInputContract;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.runtime.Permission;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * Description : 上传头像界面
 */
public class ChatGuideUploadAvatarFragment extends BaseMvpFragment implements TextInputContract.TextInputPresenter {

    private static final String CAMERA_FILE_KEY = "camera_file";

    TextView commitButton;
    TextView uploadHint;
    TextView networkErrorView;

    /**
     * Set only through onDataReceived; it must be set before a crop result arrives, because that
     * branch calls uploadAvatar on it.
     */
    private TextInputContract.TextInputView presenter;

    CornerImageView avatarView;

    private String imagePath;

    private AlertDialog progressDialog;

    /**
     * Set by the PhotoHelper callback when the capture file is created. It is saved in
     * onSaveInstanceState and restored in onActivityCreated, so the capture result can still be
     * matched after the activity is recreated.
     */
    private File cameraFile;

    private boolean male;


    public static ChatGuideUploadAvatarFragment newInstance() {
        return new ChatGuideUploadAvatarFragment();
    }

    @Override
    protected int getLayoutId() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.fragment_chat_guide_upload_avatar;
    }

    @Override
    protected void initViews() {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        commitButton = rootView.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.btn_commit);
        uploadHint = rootView.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.tv_upload_hint);
        networkErrorView = rootView.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.tv_network_error);

        ImmersionBar.with(this)
                .statusBarView(com.SHtianjai3v9jydjpl.bfsapp.R.id.top_view)
                .navigationBarColor(com.SHtianjai3v9jydjpl.bfsapp.R.color.white)
                .init();

        // Only sex == 1 counts as male; any other value shows the female placeholder.
        male = UserInfoConfig.getInstance().sex == 1;
        avatarView.setImageResource(male ? R.drawable.icon_jiaoy_man : R.drawable.icon_jiaoy_woman);

        // 更新进入上传头像界面的时间戳
        UserInfoConfig.getInstance().updateLastEnterUploadAvatarTime(TimeUtils.getCurrentTime());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera path, which is needed if the process was recreated while the camera
        // app was in front.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(CAMERA_FILE_KEY);
            if (cameraPath != null) {
                Logger.e("从内存中恢复的拍照路径");
                cameraFile = new File(cameraPath);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(CAMERA_FILE_KEY, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void initListeners() {
        commitButton.setOnClickListener(this::onCommitClicked);
        rootView.findViewById(R.id.tv_skip).setOnClickListener(this::onSkipClicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri photoUri;
        Bitmap bitmap = null;
        switch (requestCode) {
            case 4129: // 拍照
                // The crop is started only when a capture file is known and the camera returned
                // RESULT_OK; otherwise the result is dropped.
                if (cameraFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (photoUri != null) {
                            PhotoHelper.cropImage(mActivity, photoUri, false);
                        }
                    }
                }
                break;

            case 4113: // 使用系统相册
                // resultCode is not checked here; a cancelled picker usually returns null data,
                // which skips the branch.
                if (data != null) {
                    photoUri = data.getData();

                    try {
                        // The whole image is decoded only to read its dimensions.
                        bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), photoUri);

                        // 裁剪
                        String avatarSize = AppConfig.getInstance().headPicSize;
                        // headPicSize is parsed as "width,height"; for example, "400,300" gives
                        // width 400 and height 300, so a 380x600 image fails because 380 < 400.
                        int width = Integer.valueOf(avatarSize.split(",")[0]);
                        int height = Integer.valueOf(avatarSize.split(",")[1]);
                        // 小于服务器配置的宽或高的图片，提示用户
                        if (bitmap.getHeight() >= height && bitmap.getWidth() >= width) {
                            // 符合尺寸，跳转裁剪页
                            PhotoHelper.cropImage(mActivity, photoUri, true);
                        } else {
                            AppUtils.showToastRes(R.string.crop_image_no_500);
                        }
                    } catch (Exception e) {
                        // Any failure, whether decoding or parsing the configured size, still goes
                        // on to cropping, so the size check is bypassed in that case.
                        e.printStackTrace();
                        PhotoHelper.cropImage(mActivity, photoUri, true);
                    }
                }
                break;

            case 4128: // 裁剪头像
                // A cancelled crop or missing data ends the handling here without changing the
                // avatar.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                imagePath = data.getStringExtra("image_path");
                //获取图片大小，图片太小 不给使用
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels
                // are allocated; decodeFile itself returns null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);

                String avatarSize = AppConfig.getInstance().headPicSize;
                int width = Integer.valueOf(avatarSize.split(",")[0]);
                int height = Integer.valueOf(avatarSize.split(",")[1]);
                // 小于服务器配置的宽或高的图片，提示用户
                if (options.outHeight < height || options.outWidth < width) {
                    AppUtils.showToastRes(R.string.crop_image_no_500);
                    return;
                }
                // The preview is shown from the local file before the upload begins, so it appears
                // regardless of the upload's outcome.
                ImageLoader2.getInstance().loadImage(mActivity,avatarView, imagePath);
                presenter.uploadAvatar(imagePath);
                break;
            default:
        }
    }

    private void onSkipClicked(View view){
        finishOk();
    }

    private void onCommitClicked(View view) {
        openAvatarSourceSheet();
    }

    public void openAvatarSourceSheet() {
        showAvatarSourceSheet();
    }

    /**
     * 跳转相机拍照界面
     */
    private void openCameraCapture(int selectCount) {
        // The selection count is not used. The file is recorded as soon as PhotoHelper creates it,
        // before the camera returns, so case 4129 can find it.
        PhotoHelper.takePhoto(mActivity, new PhotoHelper.PhotoCallback(mActivity) {
            @Override
            public void onFileCreated(File photoFile) {
                cameraFile = photoFile;
            }
        }, 0);
    }

    /**
     * 跳转相册
     */
    private void openGallery(int selectedCount) {
        // The gallery opens only after permission is granted, from onStorageGranted.
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // The rationale callback continues the request immediately without showing anything; a
        // denial ends in showNoPermissionDialog.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(this::onStorageGranted)
                .onDenied(this::onStorageDenied)
                .rationale((context, permissions, executor) -> executor.execute())
                .h("需要获取您的存储权限，以正常使用上传功能")
                .start();
    }

    private void onStorageGranted(List<String> data) {
        PhotoHelper.choosePhoto(mActivity);
    }

    private void onStorageDenied(List<String> data) {
        showNoPermissionDialog();
    }

    private void showAvatarSourceSheet() {
        new ActionSheetDialog(mActivity).buildView().setCancelable(true).setCanceledOnTouchOutside(true)
                .addItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK, this::openCameraCapture)
                .addItem(getString(R.string.system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK, this::openGallery)
                .show();
    }

    private void showNoPermissionDialog() {
        new CommonDialog.Builder(mActivity).setMessageRes(R.string.no_storage_permission_for_upload)
                .setCancelable(true).build().show();
    }



    /**
     * Finishes without an Intent, so the caller can tell a skip from a successful upload by the
     * missing extra_upload_success flag.
     */
    public void finishOk() {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }


    @SuppressLint("InflateParams")
    private AlertDialog createProgressDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BaseAlertDialog);
        final AlertDialog progressDialog = builder.create();
        LayoutInflater inflater = context.getLayoutInflater();
        progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
        View contentView = inflater.inflate(R.layout.dialog_progress, null);
        progressDialog.setView(contentView);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        ImageView iv = progressDialog.findViewById(R.id.dialog_progress_iv);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
        rotate.setInterpolator(new LinearInterpolator());
        iv.startAnimation(rotate);
        return progressDialog;
    }

    @Override
    public void onDataReceived(TextInputContract.TextInputView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        // The dialog is created lazily once and reused; later calls only show it again.
        if (progressDialog == null) {
            progressDialog = createProgressDialog(mActivity);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String response) {
        networkErrorView.setVisibility(View.VISIBLE);
        networkErrorView.setText(response);
    }

    @Override
    public void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("extra_upload_success", true);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);

        // The hint is hidden when commit is enabled, but it is not shown again on disable.
        if (enabled) {
            uploadHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

}
