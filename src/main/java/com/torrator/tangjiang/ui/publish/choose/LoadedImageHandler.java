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
        // The bitmap is applied only if the view's tag still equals this path, so a recycled view
        // now bound to another image keeps it; the tag must be non-null.
        ImageLoader.LoadedImage li = (ImageLoader.LoadedImage) msg.obj;
        Bitmap bm = li.bitmap;
        ImageView iv = li.imageView;
        // 将Bitmap设置到ImageView
        if (li.path.equals(iv.getTag().toString()))
            iv.setImageBitmap(bm);
    }
}
