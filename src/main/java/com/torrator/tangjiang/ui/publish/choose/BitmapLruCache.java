/*
 * Memory cache for decoded thumbnails keyed by image path, measured in bytes rather than in
 * entries.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageLoader imageLoader;

    BitmapLruCache(ImageLoader imageLoader, int size) {
        super(size);
        this.imageLoader = imageLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Row bytes times height gives the size of the pixel buffer; a 100x100 ARGB_8888 bitmap
        // counts as 400 * 100 = 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
