/*
 * Keeps recently used bitmaps in memory under their cache keys. Once their total byte size passes
 * an eighth of the heap limit, the least recently used ones are evicted.
 */
package com.torrator.tangjiang.imagecache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 内存图片缓存：Volley ImageLoader 用的 LRU 缓存，大小为可用内存的八分之一
 */
public class LruImageCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> cache;

	public LruImageCache() {
		// maxMemory is in bytes, the same unit sizeOf returns, so a 64 MB heap gives a limit of 8
		// MB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new BitmapLruCache(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	/**
	 * 按图片占用的字节数计算大小
	 */
	static final class BitmapLruCache extends LruCache<String, Bitmap> {
		BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Row bytes times height is the size of the pixel buffer. A 100x50 ARGB_8888 bitmap
			// gives 400 * 50 = 20000 bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
}
