/*
 * Stores decoded bitmaps as PNG files in one directory, one file per cache key, so that Volley's
 * ImageLoader can load an image again without fetching it. A lookup with no matching file returns
 * null, which counts as a miss. A write replaces any earlier file for the same key.
 */
package com.torrator.tangjiang.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 磁盘图片缓存：Volley ImageLoader 用的缓存，图片以 PNG 文件存放在临时目录下
 * （Android 上 java.io.tmpdir 即应用的缓存目录）
 */
public class DiskImageCache implements ImageLoader.ImageCache {

	private final File dir;

	public DiskImageCache() {
		dir = new File(System.getProperty("java.io.tmpdir"), "volley_images");
		// Creates the directory if it is absent and leaves an existing one as it is.
		dir.mkdirs();
	}

	@Override
	public Bitmap getBitmap(String url) {
		File file = fileFor(url);
		if (!file.exists()) {
			return null;
		}
		// decodeFile returns null for a file it can't decode, and the caller then treats it the
		// same as a miss.
		return BitmapFactory.decodeFile(file.getPath());
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileFor(url));
			// PNG is lossless, so the encoder ignores the quality value 100 and the image reloads
			// pixel for pixel.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so the file handle is released even when writing
			// fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 缓存键（含地址和尺寸）转成文件名
	 */
	private File fileFor(String url) {
		// The file name is the key's hash in hex plus the key's length. A 40-character key with
		// hash 255 gives "ff_40.png", and a negative hash such as -1 gives "ffffffff".
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".png");
	}
}
