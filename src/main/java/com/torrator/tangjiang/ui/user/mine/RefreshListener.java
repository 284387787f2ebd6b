package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyOrderActivity activity;

    RefreshListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * A refresh goes back to page 1 and clears the old rows first, so the result replaces them and
     * is not appended; the adapter shows the same list, so it is told at once. Offline, the refresh
     * ends at once.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.orders.clear();
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadOrders();
        } else {
            activity.networkErrorView.setVisibility(View.VISIBLE);
            activity.listView.onRefreshComplete();
        }
    }
}
