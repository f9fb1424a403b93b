/*
 * Shrinks a chosen photo: compressImage resolves the Uri to a file path and returns the original
 * file when FilePathUtils.shouldSkipCompress accepts the path or the file is under 100 KB.
 * Otherwise it decodes the file to a Bitmap and writes a quality-50 JPEG into a new temp file in
 * the app cache. The Context given at construction serves both the path lookup and the cache
 * directory.
 */
package com.zenlemex.chatapp.mine.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.zenlemex.core.util.CloseUtils;

public class PhotoCompressor {
    private Context context;

    public PhotoCompressor(Context context) {
        this.context = context;
    }

    /**
     * 通过FileChannel复制文件
     *
     * @param source 源文件
     * @param dest   目标文件
     * @throws IOException
     */
    private static void copyFile(File source, File dest) throws IOException {
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Asks transferFrom for inputChannel.size() bytes, written from offset 0 of dest, so a
            // whole-file copy is requested in one call.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            CloseUtils.closeQuietly(inputChannel);
            CloseUtils.closeQuietly(outputChannel);
        }
    }

    /**
     * 在缓存目录创建临时图片文件，失败时返回null
     */
    private File createTempImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        try {
            // createTempFile adds a generated part after the IMG_yyyyMMdd_HHmmss prefix, so two
            // calls in the same second still get distinct files.
            return File.createTempFile(imageFileName, ".jpg", context.getCacheDir());
        } catch (IOException io) {
        }
        return null;
    }

    /**
     * 图片压缩处理，大于100kb的图片以JPEG质量50重新保存到缓存目录
     *
     * @param fileUri 照片的Uri
     */
    public File compressImage(Uri fileUri) throws Exception {
        File originFile;
        String originPath = FilePathUtils.getPath(context, fileUri);
        originFile = new File(originPath);
        if (FilePathUtils.shouldSkipCompress(originPath)) {
            return originFile;
        }

        long fileSize = originFile.length();
        // 100 * 1024 = 102400 bytes; an 80 KB file (81920 bytes) is returned unchanged, while a
        // 300 KB file goes on to be re-encoded.
        final long fileMaxSize = 100 * 1024;
        // 小于100kb无需压缩
        if (fileSize < fileMaxSize) {
            return originFile;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills options.outWidth and outHeight and
        // returns no pixels, so bitmap is null here.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(originPath, options);

        // size是图片原始大小跟100kb的比值
        float size = fileSize / (float) fileMaxSize;
        // 计算结果未被使用，图片按原始尺寸解码
        Math.sqrt(size);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(originPath, options);
        if (bitmap == null) {
            throw new IOException("Unable to decode image");
        }
        File outputFile = createTempImageFile(context);

        // 以50%质量重新压缩并保存到新的文件中
        FileOutputStream os = new FileOutputStream(outputFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
        os.close();
        Log.d("", "sss ok " + outputFile.length());
        // 回收图片
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // Only this path returns a new cache file; the early returns hand back the original file
        // itself.
        return outputFile;
    }
}
