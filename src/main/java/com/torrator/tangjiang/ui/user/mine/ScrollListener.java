/*
 * Loads the next page of orders when a scroll of the order list comes to rest at its end. onScroll
 * marks the end when the last visible row is the last row; for example, first row 5 plus 6 visible
 * rows equals 11 rows. The next idle state then shows the footer and raises pageIndex before
 * calling loadOrders, or shows the network-error view when offline.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

class ScrollListener implements AbsListView.OnScrollListener {
    final MyOrderActivity activity;

    ScrollListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex++;
                activity.loadOrders();
            } else {
                activity.networkErrorView.setVisibility(View.VISIBLE);
            }
            // The flag is cleared either way, so one settled scroll at the end triggers at most
            // one request.
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        activity.isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
}
