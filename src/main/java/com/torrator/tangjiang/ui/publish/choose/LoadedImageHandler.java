/*
 * Delivers decoded bitmaps to their views on the thread that owns this handler's looper.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class LoadedImageHandler extends Handler {
    final ImageLoader imageLoader;

    LoadedImageHandler(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoader.LoadedImage loadedImage = (ImageLoader.LoadedImage) msg.obj;
        Bitmap bitmap = loadedImage.bitmap;
        ImageView imageView = loadedImage.imageView;
        // 将Bitmap设置到ImageView
        if (loadedImage.path.equals(imageView.getTag().toString()))
            imageView.setImageBitmap(bitmap);
    }
}
