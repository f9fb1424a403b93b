package com.gj.basemodule.select_photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.select_photo.cropimage.CropImageView;
import com.lormedex.calridex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.zenlemex.core.util.AppUtils;

/**
 * 裁剪图片：拖动/缩放图片到裁剪框内，确定后保存到缓存目录，
 * 以 {@link PhotoHelper#EXTRA_IMAGE_PATH} 返回路径（{@link PhotoHelper#cropImage}）
 */
public class CropImageActivity extends BaseMFragmentActivity {
    /**
     * 是否按 1:1 裁剪
     */
    public static final String EXTRA_SQUARE = "square";

    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initWidgets() {
        cropImageView = findViewById(R.id.crop_image_view);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_confirm).setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bitmap bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            AppUtils.showToastRes(R.string.crop_image_error);
            finish();
            return;
        }
        int width = AppUtils.getScreenWidth(this);
        int height = getIntent().getBooleanExtra(EXTRA_SQUARE, false)
                ? width : width * bitmap.getHeight() / bitmap.getWidth();
        cropImageView.setBitmap(bitmap, width, height);
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onConfirmClick(View view) {
        Bitmap cropped = cropImageView.getCropImage();
        if (cropped == null) {
            return;
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToastRes(R.string.crop_image_error);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PhotoHelper.EXTRA_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }
}
