package com.gj.basemodule.select_photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.basemodule.resources.R;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 选择照片：相册选图、拍照、裁剪
 * <p>
 * 结果通过页面的 onActivityResult 返回：相册 {@link #REQUEST_CODE_PICK}（data.getData() 为图片 Uri），
 * 拍照 {@link #REQUEST_CODE_CAMERA}（照片写入 {@link PhotoCallback#onFileCreated(File)} 给出的文件），
 * 裁剪 {@link #REQUEST_CODE_CROP}（data 的 {@link #EXTRA_IMAGE_PATH} 为裁剪后图片的路径）
 */
public class PhotoHelper {
    public static final int REQUEST_CODE_PICK = 4113;
    public static final int REQUEST_CODE_CROP = 4128;
    public static final int REQUEST_CODE_CAMERA = 4129;

    /**
     * 裁剪结果：图片路径
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";

    private static final AtomicInteger pickCount = new AtomicInteger();

    /**
     * 拍照前创建好照片文件后回调
     */
    public abstract static class PhotoCallback {
        protected final Activity activity;

        public PhotoCallback(Activity activity) {
            this.activity = activity;
        }

        /**
         * @param file 拍照的照片将写入的文件
         */
        public abstract void onFileCreated(File file);

        /**
         * {@link #showChooser} 所需权限被拒绝
         */
        public void onPermissionDenied(List<String> permissions) {
        }
    }

    /**
     * 弹出“拍照 / 从相册选择”：拍照需相机和存储权限，相册需存储权限，被拒时回调 {@link PhotoCallback#onPermissionDenied}
     */
    public static void showChooser(Activity activity, PhotoCallback callback) {
        new ActionSheetDialog(activity).buildView()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(activity.getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> AndPermission.with(activity).runtime()
                                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                                .onGranted(permissions -> takePhoto(activity, callback, 0))
                                .onDenied(callback::onPermissionDenied)
                                .start())
                .addSheetItem(activity.getString(R.string.choose_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> AndPermission.with(activity).runtime()
                                .permission(Permission.Group.STORAGE)
                                .onGranted(permissions -> choosePhoto(activity))
                                .onDenied(callback::onPermissionDenied)
                                .start())
                .show();
    }

    /**
     * 打开系统相册选择一张图片，结果请求码 {@link #REQUEST_CODE_PICK}
     */
    public static void choosePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * 拍照，结果请求码 {@link #REQUEST_CODE_CAMERA}
     *
     * @param cameraFacing 0 后置摄像头，1 前置摄像头
     */
    public static void takePhoto(Activity activity, PhotoCallback callback, int cameraFacing) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        callback.onFileCreated(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 拍照，结果请求码 {@link #REQUEST_CODE_CAMERA}
     *
     * @return 拍照的照片将写入的文件
     */
    public static File takePhoto(Activity activity, int cameraFacing) {
        File[] created = new File[1];
        takePhoto(activity, new PhotoCallback(activity) {
            @Override
            public void onFileCreated(File file) {
                created[0] = file;
            }
        }, cameraFacing);
        return created[0];
    }

    /**
     * 从相册选择一张图片，选中后复制到应用缓存目录，以 {@link AlbumFile} 列表回调
     */
    public static void pickImage(Activity activity, Action<ArrayList<AlbumFile>> action) {
        ComponentActivity host = (ComponentActivity) activity;
        Context context = activity.getApplicationContext();
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("photo_helper_pick_" + pickCount.incrementAndGet(),
                new ActivityResultContracts.GetContent(), uri -> {
                    launcher[0].unregister();
                    if (uri == null) {
                        return;
                    }
                    ArrayList<AlbumFile> result = new ArrayList<>();
                    try {
                        File file = copyToCache(context, uri);
                        AlbumFile albumFile = new AlbumFile();
                        albumFile.setPath(file.getAbsolutePath());
                        albumFile.setMimeType(context.getContentResolver().getType(uri));
                        albumFile.setMediaType(AlbumFile.TYPE_IMAGE);
                        result.add(albumFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    action.onAction(result);
                });
        launcher[0].launch("image/*");
    }

    /**
     * 裁剪图片，结果请求码 {@link #REQUEST_CODE_CROP}
     *
     * @param square 是否按 1:1 裁剪（头像）
     */
    public static void cropImage(Activity activity, Uri uri, boolean square) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtra(CropImageActivity.EXTRA_SQUARE, square);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 裁剪本地图片，结果请求码 {@link #REQUEST_CODE_CROP}
     */
    public static void cropImage(Activity activity, String path, boolean square) {
        cropImage(activity, Uri.fromFile(new File(path)), square);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}
