/*
 * One background job of the image loader: it decodes a path scaled to its target view, caches the
 * bitmap and passes it on for display.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadImageTask implements Runnable {
    final ImageLoader imageLoader;
    final ImageView imageView;
    final String path;

    LoadImageTask(ImageLoader imageLoader, ImageView imageView, String path) {
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void run() {
        ImageLoader.ImageSize imageSize = imageLoader.getImageViewSize(imageView);
        //压缩图片
        Bitmap bitmap = imageLoader.decodeBitmap(path, imageSize);
        //加入缓存
        imageLoader.addBitmapToCache(path, bitmap);
        imageLoader.showImage(path, imageView, bitmap);
        // Releasing comes last and lets the loader dispatch its next task; without it the
        // dispatcher would keep waiting.
        imageLoader.loadSemaphore.release();
    }
}
