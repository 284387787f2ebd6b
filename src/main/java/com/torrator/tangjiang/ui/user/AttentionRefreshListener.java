/*
 * On pull-to-refresh, resets to page 1 and empties the rows and states before reloading; offline,
 * it ends the refresh animation and shows the network error layout instead.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

// 下拉刷新：回到第一页，清空后重新加载
class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyAttentionActivity activity;

	AttentionRefreshListener(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.followList.clear();
		activity.itemStates.clear();
		// The footer stays hidden, keeping its space, until the new first page sets it again.
		activity.footerView.setVisibility(View.INVISIBLE);
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.loadFollowList();
		} else {
			activity.listView.onRefreshComplete();
			activity.networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}
}
