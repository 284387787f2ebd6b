package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next page of the user's works when the list comes to rest at its bottom.
 */
class MyProductionScrollListener implements AbsListView.OnScrollListener {
	private final MyProductionActivity activity;

	MyProductionScrollListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.footView.setVisibility(View.VISIBLE);
			// The page number goes up only when the page is requested, so a later try after no
			// network asks for the same page.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				activity.pageIndex++;
				activity.loadWorks();
			} else {// 提示网络错误
			    activity.networkErrorView.setVisibility(View.VISIBLE);
			}

			// Reset so one stop at the bottom starts just one load.
			activity.isAtBottom = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	    // True when the last item shows, e.g. 3 + 7 == 10.
	    activity.isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
	}
}
