package com.torrator.tangjiang.ui.homepage;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Pull-to-refresh for notifications: the list is always cleared first, so a refresh offline leaves
 * it empty and ends the refresh at once.
 */
class NotificationRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final NotificationActivity activity;
	
	NotificationRefreshListener(NotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.notifyList.clear();
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.requestNotifications();
		} else {
			activity.networkErrorView.setVisibility(View.VISIBLE);
			activity.listView.onRefreshComplete();
		}
	}

}
