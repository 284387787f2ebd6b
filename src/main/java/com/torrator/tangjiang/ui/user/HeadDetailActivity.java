/*
 * Shows a user's head image full-screen in a zoomable PhotoView. The address comes from the
 * "headImgUrl" intent extra. loadImage prefixes the server base URL unless the address starts with
 * "http" or "Http", passes it to the display helper, and then sets a tap listener built with this
 * activity.
 */
package com.torrator.tangjiang.ui.user;

import android.os.Bundle;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class HeadDetailActivity extends BaseActivity {
	private PhotoView photoView;
	private String headImgUrl;
	public static final String TAG = "HeadDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_detail);
		if (this.getIntent() != null) {
			headImgUrl = this.getIntent().getStringExtra("headImgUrl");
		}
		initViews();
		loadImage();
	}

	private void loadImage() {
		// relative paths are resolved against the server base URL
		if (!headImgUrl.startsWith("http")
				&& !headImgUrl.startsWith("Http"))
			ImageDisplayHelper.displayLogo01(HeadDetailActivity.this,
					AppConfig.BASE_URL + headImgUrl, photoView);
		else
			ImageDisplayHelper.displayLogo01(HeadDetailActivity.this,
					headImgUrl, photoView);
		// The tap listener is set after the display call, so taps are handled even while the image
		// is still loading.
		photoView.setOnViewTapListener(new HeadDetailTapListener(HeadDetailActivity.this));
	}

	private void initViews() {
		photoView = (PhotoView) this.findViewById(R.id.head_detail);
	}
}
