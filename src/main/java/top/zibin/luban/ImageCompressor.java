/*
 * Reads an image from an InputSource in two passes. The constructor decodes only its bounds to
 * record width and height. compressToFile then derives a sample size from those sizes, decodes a
 * downsampled bitmap, rotates it when RotationChecker asks for it, encodes it as PNG or JPEG at
 * quality 60 and writes the bytes to outputFile. The source must be openable more than once, since
 * open() is called up to four times across construction and compression.
 */
package top.zibin.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * @Description 图片压缩类
 */
class ImageCompressor {

	/**
	 * Selects PNG instead of JPEG when compressToFile encodes the bitmap.
	 */
	private boolean compressAsPng;
	private InputSource source;
	private File outputFile;

	/**
	 * Pixel sizes from the bounds-only decode; calculateSampleSize rounds odd values up to even in
	 * place.
	 */
	private int width;
	private int height;

	/**
	 * 构造图片压缩类
	 *
	 * @param source      图片输入流
	 * @param outputFile  压缩图片的目标文件
	 * @param compressAsPng 目标图片格式是否为PNG
	 * @throws IOException 读取图片输入流时的IO异常
	 */
	ImageCompressor(InputSource source, File outputFile, boolean compressAsPng) throws IOException {

		this.outputFile = outputFile;
		this.source = source;
		this.compressAsPng = compressAsPng;

		//获取图片的宽、高等信息 不把图片加载到内存只解码图片边界
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode below fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeStream(source.open(), null, options);
		this.width = options.outWidth;
		this.height = options.outHeight;
	}

	/**
	 * 根据原图片的尺寸获取压缩取样率
	 *
	 * @return 图片的压缩取样率(缩小的倍率)
	 */
	private int calculateSampleSize() {
		int inSampleSize = 1;
		//宽或高为奇数时 + 1
		this.width = (this.width % 2 == 1) ? this.width + 1 : this.width;
		this.height = (this.height % 2 == 1) ? this.height + 1 : this.height;
		int widthLarge = Math.max(this.width, this.height);
		int widthSmall = Math.min(this.width, this.height);
		// Short side over long side, so scale is at most 1; the bands split at 0.5625 (9:16) and
		// 0.5 (1:2). For example, 3000x4000 gives 0.75, and a long side of 4000 is under 4990, so
		// the sample size is 2.
		float scale = (float) widthSmall / widthLarge;
		if (scale <= 1 && scale > 0.5625) {
			if (widthLarge < 1664) {
				inSampleSize = 1;
			} else if (widthLarge < 4990) {
				inSampleSize = 2;
			} else if (widthLarge > 4990 && widthLarge < 10240) {
				inSampleSize = 4;
			} else {
				// One step per full 1280 pixels of the long side, at least 1; for example, a long
				// side of 12800 gives 10.
				inSampleSize = widthLarge / 1280 == 0 ? 1 : widthLarge / 1280;
			}
		} else if (scale <= 0.5625 && scale > 0.5) {
			inSampleSize = widthLarge / 1280 == 0 ? 1 : widthLarge / 1280;
		} else {
			// long/(1280/scale) equals short/1280, rounded up; for example, 1000x3000 gives
			// 1000/1280 ≈ 0.78, so 1.
			inSampleSize = (int) Math.ceil(widthLarge / (1280.0 / scale));
		}
		return inSampleSize;
	}

	/**
	 * 根据取样率获得的图片
	 * 含有图片的旋转信息
	 *
	 * @param src  根据取样率获得的图片
	 * @param type 图片的旋转信息
	 * @return 旋转过后的图片
	 */
	private Bitmap rotateBitmap(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		matrix.postRotate(type);
		// Builds a bitmap over the whole source with the rotation matrix applied.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * 将已经压缩过的图片输出到文件，并获取对应的File实例
	 *
	 * @return 压缩后的图片文件
	 * @throws IOException 输入图片的文件流可能为空
	 */
	File compressToFile() throws IOException {
		//根据取样率将图片加载到内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Relies on the width and height stored by the constructor; a value of 2 halves each side.
		options.inSampleSize = calculateSampleSize();
		Bitmap tagBitmap = BitmapFactory.decodeStream(source.open(), null, options);
		// decodeStream returns null when the data cannot be decoded as an image.
		if (tagBitmap == null) {
			throw new IOException("Unable to decode image");
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		//如果图片需要旋转 修改图片的旋转信息
		if (RotationChecker.SINGLE.shouldRotate(source.open())) {
			// The rotation check and the angle lookup each read from a fresh stream opened on the
			// source.
			tagBitmap = rotateBitmap(tagBitmap, RotationChecker.SINGLE.getRotationAngle(source.open()));
		}
		//将图片压缩到字节输出流
		Bitmap.CompressFormat type = compressAsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		// Quality 60 applies to JPEG; PNG is lossless and ignores it.
		tagBitmap.compress(type, 60, stream);
		// The bitmap is no longer used once its encoded bytes are in the buffer.
		tagBitmap.recycle();

		//将压缩后的图片输出到文件
		FileOutputStream fos = new FileOutputStream(outputFile);
		// Replaces any existing content of outputFile.
		fos.write(stream.toByteArray());
		fos.flush();
		fos.close();
		stream.close();

		return outputFile;
	}
}
