/*
 * Hosts the newest and recommended lists as two pages of a ViewPager, with two radio buttons
 * acting as tabs. A tab click moves the pager, and a page change checks the matching tab, so both
 * stay in step whichever one the user touches. initViews must run first, because initViewPager and
 * initTabs use the views it finds.
 */
package com.torrator.tangjiang.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.work.WorkPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜fragment
 */
public class RankFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = "RankFragment";

	RadioButton newestTab;
	RadioButton recommendTab;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_rank, container, false);
		}

		initViews();

		initViewPager();

		initTabs();

		return rootView;
	}

	private void initTabs() {
		newestTab.setOnClickListener(this);
		recommendTab.setOnClickListener(this);

		// setChecked does not fire the click listener, so this only marks the first tab and does
		// not move the pager.
		newestTab.setChecked(true);
	}

	private void initViewPager() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions follow the order in which the fragments are added below: 0 is newest,
				// 1 is recommended.
				switch (position) {
					case 0:
						newestTab.setChecked(true);
						break;
					case 1:
						recommendTab.setChecked(true);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		fragments = new ArrayList<>();
		fragments.add(new NewestFragment());
		fragments.add(new RecommendFragment());
		// The activity's fragment manager, not a child manager, holds both pages.
		fragmentManager = getActivity().getSupportFragmentManager();
		WorkPagerAdapter adapter = new WorkPagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(adapter);
	}

	private void initViews() {
		newestTab = (RadioButton) rootView.findViewById(R.id.newest_tab);
		recommendTab = (RadioButton) rootView.findViewById(R.id.recommend_tab);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_rank);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.newest_tab:
				viewPager.setCurrentItem(0);
				break;
			case R.id.recommend_tab:
				viewPager.setCurrentItem(1);
				break;
		}
	}

}
