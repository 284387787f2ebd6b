package com.torrator.tangjiang.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * 监听滑动变化，直达最后一张图片 
	 */
	@Override
	public void onPageScrolled(int number, float arg1, int arg2) {
		if (number == 2) {
			activity.startButton.setVisibility(View.VISIBLE);
			activity.startButton.setOnClickListener(new GuideStartClickListener(this));
		} else {
			activity.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int number) {
		activity.dotsContainer.getChildAt(number).setEnabled(true);
		activity.dotsContainer.getChildAt(activity.currentPosition).setEnabled(
				false);
		activity.currentPosition = number;
	}

}
