package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next page of praised works once the list comes to rest at its bottom.
 */
class MyPraiseScrollListener implements AbsListView.OnScrollListener {
	
	private final MyPraiseActivity activity;

	MyPraiseScrollListener(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.footView.setVisibility(View.VISIBLE);
			// The page number goes up only when the page is requested, so the next try after no
			// network asks for the same page.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				activity.pageIndex++;
				activity.loadPraisedWorks();
			} else {// 提示网络错误
				activity.networkErrorView.setVisibility(View.VISIBLE);
			}
			// Reset so one stop at the bottom starts only one load until onScroll sets it again.
			activity.isAtBottom = false;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last item is visible, e.g. first 5 plus 6 visible equals 11 total.
		activity.isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
	}
}
