package com.sdk.xmwebviewsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sdk.xmwebviewsdk.interf.HttpResponseCallBack;
import com.sdk.xmwebviewsdk.net.HollyUrl;

import java.io.File;
import java.util.Map;

/**
 * SDK 的通用工具：主线程、权限检查、文件目录、拍照/录像 Intent、提示、云客服地址
 */
public class CommonUtils {
    /** 主线程 */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** @return 所有权限都已获得 */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base == null ? context.getFilesDir() : base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 录音文件目录 */
    public static String getAudioDir(Context context) {
        return dir(context, "hollycrm_audio");
    }

    /** 录像文件目录（录像存为其中的 video.mp4） */
    public static String getVideoDir(Context context) {
        return dir(context, "hollycrm_video");
    }

    /** 拍照所存的图片路径 */
    public static String getPhotoPicturePath(Context context) {
        return dir(context, "hollycrm_photo") + "/photo.jpg";
    }

    /** 调用系统相机拍照，照片存到 path */
    public static Intent getPhotoIntent(Context context, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(context, new File(path)));
        return intent;
    }

    /** 调用系统相机录像，存到 getVideoDir 下的 video.mp4 */
    public static Intent getVideoIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(context, new File(getVideoDir(context), "video.mp4")));
        return intent;
    }

    /** 相机写入 file 所用的 FileProvider Uri */
    private static Uri outputUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * 云客服页面地址：渠道（type、channelid、service_key）与附加参数拼到客服页上
     */
    public static void initCloudUrl(int type, String channelid, String service_key, Map<String, String> extra,
                                    HttpResponseCallBack<String> callBack) {
        if (channelid == null || channelid.isEmpty()) {
            callBack.onFailUre("channelid is empty");
            return;
        }
        Uri.Builder url = Uri.parse(HollyUrl.CLOUD_URL).buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("channelid", channelid)
                .appendQueryParameter("service_key", service_key == null ? "" : service_key);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                url.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        callBack.onSuccess(url.build().toString());
    }
}
