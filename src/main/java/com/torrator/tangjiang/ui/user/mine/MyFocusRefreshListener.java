/*
 * Restarts the praised list from page 1 on pull-to-refresh, clearing the shown items first. It
 * then either requests again or, when offline, shows the error view and ends the refresh.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class MyFocusRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyFocusActivity activity;

    MyFocusRefreshListener(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.expos.clear();
        // The adapter shows the same list, so it is told at once.
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadPraisedList();
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            // Offline, the refresh spinner must be ended here because no request will run to end
            // it.
            activity.listView.onRefreshComplete();
        }
    }
}
