/*
 * Writes a bitmap to external storage as a PNG, and crops a bitmap to a circle. saveBitmapAsPng
 * returns the written file's path or null, and deletes the file when opening or writing fails.
 * toCircle takes the largest square from the image, centred across the width for wide images and
 * from the top for tall ones, and paints it through a circular mask onto a new ARGB_8888 bitmap.
 */
package com.torrator.tangjiang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 保存png图片到SD卡
	 */
	public static String saveBitmapAsPng(Bitmap bmp, String path, String fileName) {
		// 首先保存图片
		String iconPath = null;
		// 判断sd卡是否挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 存在
			File appDir = new File(path);
			// The directory is created when missing, but the result of mkdirs is not checked, so a
			// failure shows up as a FileNotFoundException below.
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			File file = new File(path, fileName + ".png");

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if (bmp != null) {
					boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					// iconPath is set only after a successful compress, so a null bmp or a failed
					// encode also returns null.
					if (isSuccess) {
						fos.flush();
						iconPath = file.getPath();
					}
				}
			} catch (FileNotFoundException e) {
				file.delete();
				e.printStackTrace();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return iconPath;
	}

	public static Bitmap toCircle(Bitmap bitmap, Uri uri) {
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// For a 300x200 image, clip is 50, so source columns 50 to 250 map onto a 200x200
			// destination with radius 100.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectf = new RectF(dst);
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(roundPx, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, which leaves the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
