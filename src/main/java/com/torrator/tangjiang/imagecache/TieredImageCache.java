/*
 * Puts the memory cache and the disk cache behind one ImageCache. Reads try memory first, then
 * disk, and copy a disk hit into memory. Writes go to both caches, memory first.
 */
package com.torrator.tangjiang.imagecache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * 二级图片缓存：先查内存，再查磁盘；磁盘命中的图片放回内存
 */
public class TieredImageCache implements ImageLoader.ImageCache {

	private final LruImageCache memoryCache = new LruImageCache();
	private final DiskImageCache diskCache = new DiskImageCache();

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap == null) {
			bitmap = diskCache.getBitmap(url);
			if (bitmap != null) {
				// Copying the disk hit into memory lets the next lookup for this key skip the file
				// read and the decode.
				memoryCache.putBitmap(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		memoryCache.putBitmap(url, bitmap);
		diskCache.putBitmap(url, bitmap);
	}
}
