/*
 * Pull-to-refresh for MyProductionActivity: when online, it returns to page 1, empties works,
 * hides the footer and reloads; when offline, it ends the refresh at once and shows the network
 * error layout.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

// 下拉刷新：回到第一页，清空后重新加载
class ProductionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyProductionActivity activity;

	ProductionRefreshListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.pageIndex = 1;
			activity.works.clear();
			activity.footerView.setVisibility(View.GONE);
			activity.loadWorkList();
		} else {
			activity.listView.onRefreshComplete();
			activity.networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}
}
