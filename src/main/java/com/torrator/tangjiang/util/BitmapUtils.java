package com.torrator.tangjiang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * 压缩bitmap到指定大小，尺寸不变，图片质量变差，
	 * 
	 * @param bitmap
	 *            要压缩的图片
	 * @return 压缩后的图片
	 */
	public static Bitmap compressToSize(Bitmap bitmap) {
		// 图片允许最大空间 单位：KB
		int maxfilesize = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		int step = 10;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division truncates, so a 100.9 KB result counts as 100 and ends the loop; the
		// limit is checked in whole kilobytes.
		int filesize = baos.toByteArray().length / 1024;
		while (filesize > maxfilesize) {
			baos.reset();
			// 每次减10的质量；
			quality = quality - step;
			// Quality drops 100, 90, ... 10; when it would reach 0 the last try is made at quality
			// 10 and the loop stops, so the result can still be above the limit.
			if (quality <= 0) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, step, baos);
				break;
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			filesize = baos.toByteArray().length / 1024;
			Log.i("=====", filesize + "");

		}
		// The bitmap is rebuilt from the JPEG bytes, so the returned object is a new bitmap whose
		// pixels carry the quality loss; its width and height stay the same.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 图片加载成bitmap,压缩尺寸 和 图片质量
	 * 
	 * @param url
	 *            图片文件路径
	 * @return 压缩后的图片
	 */
	public static Bitmap loadScaledBitmap(String url) {

		float maxwidth = 720;
		float maxheight = 1280;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decode: only outWidth and outHeight are filled, no pixels are loaded.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(url, options);
		options.inJustDecodeBounds = false;
		float h = options.outHeight;
		float w = options.outWidth;
		int scale = 1;
		// Only a strictly landscape or strictly portrait image is scaled; a square image keeps
		// scale 1 whatever its size.
		if (w > h && w > maxwidth) {
			// Example: width 2000 over 720 gives 2.77, truncated to 2, so the decode runs at
			// inSampleSize 2.
			scale = (int) (options.outWidth / maxwidth);
		} else if (w < h && h > maxheight) {
			scale = (int) (options.outHeight / maxheight);
		}
		// Guards the truncation, which gives 0 when the ratio is below 1.
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(url, options);
		// The size-limited pass runs after sampling, so the output stays under about 100 KB or ends
		// at quality 10; a file that is missing or no image decodes to null, which is returned.
		if (bitmap != null) {
			bitmap = compressToSize(bitmap);
		}
		return bitmap;
	}

	public static Bitmap compressAndScale(Bitmap bitmap) {
		// 图片允许最大空间 单位：KB
		int maxsize = 1024;
		/** * 图片质量压缩到maxsize以下 ******* */
		// 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the largest encoding; only above 1024 KB is it replaced by one pass at
		// quality 50.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 判断如果图片大于maxsize ,质量压缩到maxsize以下
		if (baos.toByteArray().length / 1024 > maxsize) {
			// 重置baos即清空baos
			baos.reset();
			// 以50的质量重新压缩
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		/** * 缩放图片尺寸到指定大小 ******* */
		float maxwidth = 480;
		float maxheight = 800;
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stream is used up by this bounds pass, so the real decode below opens a new stream
		// over the same bytes.
		BitmapFactory.decodeStream(isBm, null, options);
		options.inJustDecodeBounds = false;
		float h = options.outHeight;
		float w = options.outWidth;
		int scale = 1;
		if (w > h && w > maxwidth) {
			scale = (int) (options.outWidth / maxwidth);
		} else if (w < h && h > maxheight) {
			scale = (int) (options.outHeight / maxheight);
		}
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
		bitmap = BitmapUtils.compressToSize(bitmap);
		return bitmap;
	}

	/**
	 * 保存压缩后的bitmap到指定文件目录
	 * 
	 * @param filepath
	 *            要压缩的图片文件路径
	 * @param quality
	 *            保存图片的质量0~100
	 * @return 文件生成的路径
	 */
	public static String saveCompressedFile(String filepath, int quality) {
		Bitmap bitmap = BitmapUtils.loadScaledBitmap(filepath);
		String path = null;
		// Saving into /sdcard/pic/tj assumes the folder exists; if it does not, FileOutputStream
		// throws and the method returns the error text.
		path = "/sdcard/pic/tj/" + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path); // 把生成的图片放到这个路径上
			if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) { // 把bitmap对象的图片数据输出到out中
				out.flush();
				out.close();
			} else {
				// The return value is either a file path or one of these messages, so callers must
				// tell the two apart; a file that could not be read as an image also ends here.
				path = "压缩失败";
			}
		} catch (FileNotFoundException e) {
			path = "未找到文件";
			e.printStackTrace();

		} catch (IOException e) {
			path = "IO异常";
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				// The bitmap is recycled in all cases and must not be used after this call.
				bitmap.recycle();
			}
		}
		return path;
	}

	/**
	 * 保存压缩后的bitmap到指定文件目录
	 * 
	 * @param bitmap
	 *            要保存的bitmap图片
	 * @param quality
	 *            保存图片的质量0~100
	 * @return 文件生成的路径
	 */
	public static String saveToFile(Bitmap bitmap, int quality) {
		String path = null;
		path = "/sdcard/pic/tj/" + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path); // 把生成的图片放到这个路径上
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) { // 把bitmap对象的图片数据输出到out中
				out.flush();
				out.close();
			} else {
				path = "压缩失败";
			}
		} catch (FileNotFoundException e) {
			path = "未找到文件";
			e.printStackTrace();

		} catch (IOException e) {
			path = "IO异常";
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				// The bitmap passed in by the caller is recycled here, so the caller must not draw
				// or reuse it afterwards.
				bitmap.recycle();
			}
		}
		return path;
	}

	public static boolean makeDirs(String dirPath) {
		boolean flag = false;
		try {
			File dir = new File(dirPath);
			// Returns false both when the directory already exists and when it cannot be created.
			flag = dir.mkdirs();// 创建目录
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
