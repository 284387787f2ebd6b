/*
 * Shows a three-page swipeable introduction of full-screen images with a row of dot indicators
 * under it. onCreate looks up the views, then builds one ImageView per drawable id, adds one dot
 * per page, and hands the images to GuidePagerAdapter. It also registers GuidePageChangeListener,
 * which reads and writes startButton, dotsContainer and currentPosition directly. When the
 * activity is destroyed, the first-use flag is stored as false.
 */
package com.torrator.tangjiang.ui.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	private List<ImageView> imageViews;
	/**
	 * The length of this array fixes both the number of pages and the number of dots.
	 */
	private int[] guideImageResIds;
	public static final String TAG = "GuideActivity";
	private List<ImageView> guideImages;
	LinearLayout dotsContainer;
	TextView startButton;
	/**
	 * Index of the page whose dot is currently enabled; GuidePageChangeListener updates it on
	 * every page selection.
	 */
	int currentPosition = 0;

	public GuideActivity() {
		guideImageResIds = new int[] { 
				R.drawable.guide1,
				R.drawable.guide2, 
				R.drawable.guide3 
				};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// This must run before initViewPager, because that method adds dots to dotsContainer and
		// sets the adapter on viewPager, and both would still be null otherwise.
		initViews();

		initViewPager();


	}

	/**
	 *初始化小圆点图标列表
	 */
	private void initDots() {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < guideImageResIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			// Each dot is a 10dp square with 10dp left and bottom margins, so for three pages the
			// row holds three evenly spaced dots.
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 10.0F),
					DensityUtil.dip2px(this, 10.0F));
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10.0F);
			layoutParams.bottomMargin = DensityUtil.dip2px(this, 10.0F);
			view.setBackgroundResource(R.drawable.dot_background);
			view.setLayoutParams(layoutParams);
			// A disabled dot marks an unselected page; only the current page's dot is ever
			// enabled.
			view.setEnabled(false);
			dotsContainer.addView(view);
		}
	}

	/**
	 * 初始化ViewPager滑动
	 */
	private void initViewPager() {

		guideImages = new ArrayList<ImageView>();
		for (int i = 0; i < guideImageResIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(guideImageResIds[i]);
			guideImages.add(imageView);
		}
		
		initDots();
		
		// This requires at least one drawable id; with an empty array getChildAt(0) returns null.
		dotsContainer.getChildAt(0).setEnabled(true);// 默认第一张图为同心圆点
		adapter = new GuidePagerAdapter(guideImages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}

	/**
	 *初始化控件
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide);
		startButton = (TextView) findViewById(R.id.start);
		dotsContainer = (LinearLayout) findViewById(R.id.dots);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The flag is written whenever the guide is destroyed, whether or not the start button was
		// pressed.
		PrefsUtils.saveFirstUseFlag(this, "IsFirstUse210",
				false);
	}

}
