/*
 * Replaces an ImageView's content with a drawable resource when an image request fails;
 * RequestUtil.loadImage pairs it with ImageViewListener.
 */
package com.torrator.tangjiang.request;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorListener implements Response.ErrorListener {
	
	final ImageView imageView;
	final int errorResId;
	
	ImageErrorListener(ImageView imageView, int errorResId) {
		super();
		this.imageView = imageView;
		this.errorResId = errorResId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error itself is ignored, so every failure shows the same resource.
		imageView.setImageResource(errorResId);
	}

}
