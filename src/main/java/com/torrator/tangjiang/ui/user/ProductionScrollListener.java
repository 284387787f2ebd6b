/*
 * Loads the next page of works in MyProductionActivity when scrolling stops with the last row
 * visible and works still holds fewer rows than totalCount; onScroll keeps isAtBottom up to date.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

// 停在列表底部且还有未加载的作品时加载下一页
class ProductionScrollListener implements AbsListView.OnScrollListener {
	final MyProductionActivity activity;

	ProductionScrollListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.works.size() < activity.totalCount) {
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerView.setVisibility(View.VISIBLE);
			activity.pageIndex++;
			if (NetworkUtil.isNetworkAvailable(activity)) {
				activity.loadWorkList();
			} else {
				activity.networkErrorLayout.setVisibility(View.VISIBLE);
			}
			// Resetting the flag stops repeated idle events from queueing the same page twice;
			// pageIndex is already advanced even when the device is offline.
			activity.isAtBottom = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible row 10 with 10 rows visible out of 20 makes 10 + 10 == 20, so the
		// list is at the bottom.
		activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
	}
}
