/*
 * Closes the image viewer on a tap on a photo, but only when the adapter's context is an
 * ImageDetailActivity; otherwise the tap does nothing.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {

	final ImagePagerAdapter pagerAdapter;
	
	ImageTapListener(ImagePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		if (pagerAdapter.context instanceof ImageDetailActivity) {
			((ImageDetailActivity)pagerAdapter.context).finish();
		}
	}

}
