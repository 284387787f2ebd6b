/*
 * Reacts to guide swipes by showing the start button only on the third page and by moving the
 * enabled dot, writing straight into the owning GuideActivity's fields.
 */
package com.torrator.tangjiang.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 监听滑动变化，直达最后一张图片 
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Index 2 is the last of the three guide images; a fresh click listener is attached on
		// every scroll callback while that page is showing.
		if (position == 2) {
			activity.startButton.setVisibility(View.VISIBLE);
			activity.startButton.setOnClickListener(new GuideStartClickListener(this));
		} else {
			activity.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The new dot is enabled before the previous one, tracked in currentPosition, is disabled.
		activity.dotsContainer.getChildAt(position).setEnabled(true);
		activity.dotsContainer.getChildAt(activity.currentPosition).setEnabled(
				false);
		activity.currentPosition = position;
	}

}
