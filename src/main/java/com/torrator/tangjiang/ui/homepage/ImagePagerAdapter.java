/*
 * Supplies one zoomable image page for each URL to a view pager. Each page is a new PhotoView that
 * fills the container and is removed again when the pager destroys it. The view itself serves as
 * the page key. Tapping an image runs ImageTapListener, which closes the viewer.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;
	
	private List<String> imageUrls;
	
	public ImagePagerAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}
	
	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}
	
	public View createPhotoView(ViewGroup container, int position) {
		PhotoView view = new PhotoView(container.getContext());
		// Raises the largest zoom factor to 13.
		view.setMaximumScale(13);
		// set click listener
		view.setOnViewTapListener(new ImageTapListener(this));
		// Only the prefixes http and Http count as absolute; any other value, such as /img/a.png,
		// is treated as a path under the configured base URL.
		if (imageUrls.get(position).startsWith("http") || imageUrls.get(position).startsWith("Http")) {
			ImageDisplayHelper.displayLogo01(context, imageUrls.get(position), view);
		} else {
			ImageDisplayHelper.displayLogo01(context, AppConfig.baseUrl + imageUrls.get(position), view);
		}
		container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
