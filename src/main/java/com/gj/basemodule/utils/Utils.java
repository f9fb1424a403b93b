package com.gj.basemodule.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gj.basemodule.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import image.loader.log.DebugLog;
import tv.zenlemex.core.util.AppUtils;

/**
 * 杂项工具：尺寸、防重复点击、标记值、系统（鸿蒙、防截屏）、加载框、等级图标与文字中的图片
 */
public class Utils {
    private static final String TAG = "Utils";
    /** 等级配置（AppConfig.mLevelConfigInfo）中用户（财富）等级、主播（魅力）等级的键前缀 */
    private static final String WEALTH_LEVEL_PREFIX = "userlevel_";
    private static final String CHARM_LEVEL_PREFIX = "user_anchor_";

    private Utils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * AppUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽高（像素）：{宽, 高}
     */
    public static int[] getScreenWH(Context context) {
        Context ctx = context != null ? context : AppUtils.getApplicationContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = ctx.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isFastDoubleClick() {
        return AppUtils.isFastDoubleClick();
    }

    public static boolean isFastDoubleClick(long interval) {
        return AppUtils.isFastClick(interval);
    }

    /**
     * 标记值是否为“是”：Boolean 本身；数字非 0；字符串 "1" / "true"
     */
    public static boolean getBooleanFlag(Object flag) {
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            return ((Number) flag).intValue() != 0;
        }
        if (flag instanceof CharSequence) {
            String s = flag.toString().trim();
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        return false;
    }

    /**
     * null 或只有空白
     */
    public static boolean isStrEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 是否运行在鸿蒙系统上
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 禁止截屏、录屏（FLAG_SECURE）
     */
    public static void requestDisallowCapture(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 恢复允许截屏
     */
    public static void clearDisallowCapture(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 显示一个不可取消的加载框，返回它以便关闭
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog showProgress(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 把 raw 资源复制到缓存目录下的 fileName（已有时直接用），返回文件路径，供播放器等按路径读取
     */
    public static String getAssetFile(int rawResId, String fileName) {
        Context context = AppUtils.getApplicationContext();
        File file = new File(context.getCacheDir(), fileName);
        if (file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        File tmp = new File(context.getCacheDir(), fileName + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
        } catch (IOException e) {
            DebugLog.e(TAG, "getAssetFile " + fileName + ": " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return file.getAbsolutePath();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 名为 prefix + name 的 drawable 资源 id，没有时为 0
     */
    public static int getFiledDrawable(String prefix, String name) {
        return AppUtils.getDrawableIdByName(prefix + name);
    }

    /**
     * 等级图标地址：等级配置里 prefix + level 的图片，没有时用同名 drawable 资源的 android.resource 地址；都没有时为 null
     */
    public static String getLevelImageResourceUri(String prefix, String level) {
        Map<String, String> levelConfig = AppConfig.getInstance().mLevelConfigInfo;
        String url = levelConfig == null ? null : levelConfig.get(prefix + level);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        int resId = getFiledDrawable(prefix, level);
        return resId == 0 ? null : "android.resource://" + AppUtils.getPackageName() + "/" + resId;
    }

    /**
     * 勋章等模型图：地址在 AppConfig.usermodel_base 下；配置里没有宽高比，按方图（rate 1）
     */
    public static ModelUri getModelUri(String model) {
        return new ModelUri(AppConfig.getInstance().usermodel_base + model, 1f);
    }

    /** 模型图的地址与宽高比（宽 = 高 x rate） */
    public static class ModelUri {
        public final String url;
        public final float rate;

        public ModelUri(String url, float rate) {
            this.url = url;
            this.rate = rate;
        }
    }

    /**
     * 财富（用户）等级图标地址
     */
    public static String getWealthLevelUrl(int level) {
        return getLevelImageResourceUri(WEALTH_LEVEL_PREFIX, String.valueOf(level));
    }

    /**
     * 魅力（主播）等级图标地址
     */
    public static String getCharmLevelUrl(int level) {
        return getLevelImageResourceUri(CHARM_LEVEL_PREFIX, String.valueOf(level));
    }

    /**
     * 资源图的 Span：高为 size，宽按图片比例
     */
    public static SpannableString getImageToSpannableString(int resId, int size) {
        Context context = AppUtils.getApplicationContext();
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return new SpannableString("");
        }
        int width = size;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            width = size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
        return BitmapUtils.createResourceImageSpan(context, resId, width, size, null);
    }

    /**
     * 网络图片的 Span，大小 width x height；图片到达后重绘 textView
     */
    public static SpannableString getImageToSpannableString(final TextView textView, String url, int width, int height) {
        return BitmapUtils.createImageSpan(textView.getContext(), url, width, height, span -> textView.invalidate());
    }
}
