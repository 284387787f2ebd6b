/*
 * Starts the next page load when scrolling stops with the last row visible and more pages remain;
 * onScroll keeps the bottom flag current.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

// 停在列表底部时加载下一页
class AttentionScrollListener implements AbsListView.OnScrollListener {
	final MyAttentionActivity activity;

	AttentionScrollListener(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.pageIndex < activity.pageCount) {
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerView.setVisibility(View.VISIBLE);
			// pageIndex is raised before the request, so the success listener compares the new
			// index with pageCount.
			activity.pageIndex++;
			if (NetworkUtil.isNetworkAvailable(activity)) {
				activity.loadFollowList();
			} else {
				activity.networkErrorLayout.setVisibility(View.VISIBLE);
			}
			// Cleared so the same stop cannot start a second load until onScroll sees the bottom
			// again.
			activity.isAtBottom = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible row 5 with 6 rows visible out of 11 gives 5 + 6 = 11, so the
		// bottom is reached.
		activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
	}
}
