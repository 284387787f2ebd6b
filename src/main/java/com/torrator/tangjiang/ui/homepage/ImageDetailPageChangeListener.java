/*
 * Keeps the image viewer's position label in step with paging by showing the one-based index of
 * the page being scrolled, so page 0 reads 1.
 */
package com.torrator.tangjiang.ui.homepage;

import android.support.v4.view.ViewPager;

class ImageDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageDetailActivity activity;
	
	ImageDetailPageChangeListener(ImageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.positionText.setText(Integer.toString(position+1));
	}

	@Override
	public void onPageSelected(int position) {

	}

}
