/*
 * Feeds a fixed list of prebuilt ImageViews to a ViewPager, adding and removing the same view
 * objects as pages come and go instead of creating new ones.
 */
package com.torrator.tangjiang.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List<ImageView> images;

	public GuidePagerAdapter(List<ImageView> imageViews) {
		this.images = imageViews;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a plain identity check matches a view
		// to its key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position, which gives the same object that instantiateItem
		// returned for that page.
		container.removeView(images.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images.get(position));
		return images.get(position);
	}
}
