/*
 * Puts the decoded bitmap from a successful image request into the given ImageView;
 * RequestUtil.loadImage creates one per load.
 */
package com.torrator.tangjiang.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

final class ImageViewListener implements Response.Listener<Bitmap> {

	final ImageView imageView;
	
	ImageViewListener(ImageView imageView) {
		super();
		this.imageView = imageView;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
