package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Pull-to-refresh for praised works: starts again from page 1 with an empty list.
 */
class MyPraiseRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	private final MyPraiseActivity activity;

	MyPraiseRefreshListener(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		// Cleared before loading because the list callback appends each page it receives; the
		// adapter is told at once, as it shows the same list.
		activity.works.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.footView.setVisibility(View.INVISIBLE);

		// With no network the list stays empty, the refresh ends and the error view is shown
		// instead.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.loadPraisedWorks();
		} else {// 提示网络错误
			activity.networkErrorView.setVisibility(View.VISIBLE);
			activity.listView.onRefreshComplete();
		}		
	}
}
